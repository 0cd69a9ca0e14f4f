/*
 * Declares the Dagger component tree Hilt uses for the app, rooted at the @Singleton component
 * SingletonC. Parents reach children only through builder modules: each *CBuilderModule names one
 * subcomponent and binds its Builder to the matching Hilt builder type, and the parent installs
 * it. That gives SingletonC over ServiceC and ActivityRetainedC, ActivityRetainedC over ActivityC
 * and ViewModelC, ActivityC over FragmentC and ViewC, and FragmentC over ViewWithFragmentC. Hilt's
 * managers fetch those builders through the entry-point interfaces each parent implements, and the
 * *_GeneratedInjector interfaces give components their members-injection methods.
 */
package ar.gob.brarerix.bamedios.utils;

import ar.gob.brarerix.bamedios.presentation.di.module.AppModule;
import ar.gob.brarerix.bamedios.presentation.di.module.DataModule;
import ar.gob.brarerix.bamedios.presentation.ui.base.BaseActivity_GeneratedInjector;
import ar.gob.brarerix.bamedios.presentation.ui.detail.tv.TvProgramDetailActivity_GeneratedInjector;
import ar.gob.brarerix.bamedios.presentation.ui.detail.tv.TvProgramDetailViewModel_HiltModules;
import ar.gob.brarerix.bamedios.presentation.ui.home.MainActivity_GeneratedInjector;
import ar.gob.brarerix.bamedios.presentation.ui.home.MainViewModel_HiltModules;
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.dosPorCuatro.DosPorCuatroFragment_GeneratedInjector;
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.dosPorCuatro.DosPorCuatroViewModel_HiltModules;
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez.OnceDiezFragment_GeneratedInjector;
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez.OnceDiezViewModel_HiltModules;
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv.CanalCiudadFragment_GeneratedInjector;
import ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv.CanalCiudadViewModel_HiltModules;
import ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad.CanalCiudadScheduleActivity_GeneratedInjector;
import ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad.CanalCiudadScheduleViewModel_HiltModules;
import ar.gob.brarerix.bamedios.presentation.ui.schedule.radio.RadioScheduleActivity_GeneratedInjector;
import ar.gob.brarerix.bamedios.presentation.ui.schedule.radio.RadioScheduleViewModel_HiltModules;
import ar.gob.brarerix.bamedios.presentation.ui.welcome.WelcomeActivity_GeneratedInjector;
import ar.gob.brarerix.bamedios.presentation.ui.welcome.WelcomeViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holds only nested types: the components, each with a Builder, followed by the modules that link
 * each parent to its children.
 */
public final class AppApplication_HiltComponents {
  /**
   * The private constructor blocks instances, since the class only groups the nested declarations.
   */
  private AppApplication_HiltComponents() {
  }

  /**
   * A component whose lifetime is the life of the application.
   */
  @Singleton
  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          AppModule.class,
          ApplicationContextModule.class,
          DataModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  public abstract static class SingletonC implements AppApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * A component whose lifetime is the life of the service.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * ServiceCBuilderModule binds this Builder for SingletonC, and ServiceComponentManager reaches
     * it through the entry point SingletonC implements. ServiceC installs no modules, so a service
     * sees only bindings inherited from SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the activity retained instance.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CanalCiudadScheduleViewModel_HiltModules.KeyModule.class,
          CanalCiudadViewModel_HiltModules.KeyModule.class,
          DosPorCuatroViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          OnceDiezViewModel_HiltModules.KeyModule.class,
          RadioScheduleViewModel_HiltModules.KeyModule.class,
          TvProgramDetailViewModel_HiltModules.KeyModule.class,
          WelcomeViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // SingletonC exposes this Builder through its ActivityRetainedComponentBuilderEntryPoint.
    // Because the component is @ActivityRetainedScoped, bindings with that scope give one instance
    // per built ActivityRetainedC, shared by all ActivityC and ViewModelC children under it.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the activity.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements BaseActivity_GeneratedInjector,
      TvProgramDetailActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      CanalCiudadScheduleActivity_GeneratedInjector,
      RadioScheduleActivity_GeneratedInjector,
      WelcomeActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityRetainedC installs ActivityCBuilderModule and implements
    // ActivityComponentBuilderEntryPoint, so each ActivityC is built as a child of a retained
    // component and can use its scoped bindings. A new Hilt activity needs its injector interface
    // added to the list above.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the ViewModel scoped to the activity retained
   * instance.
   */
  @Subcomponent(
      modules = {
          CanalCiudadScheduleViewModel_HiltModules.BindsModule.class,
          CanalCiudadViewModel_HiltModules.BindsModule.class,
          DosPorCuatroViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          OnceDiezViewModel_HiltModules.BindsModule.class,
          RadioScheduleViewModel_HiltModules.BindsModule.class,
          TvProgramDetailViewModel_HiltModules.BindsModule.class,
          WelcomeViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ActivityRetainedC installs ViewModelCBuilderModule, so each ViewModelC is a child of the
    // retained component. Each ViewModel appears twice: its KeyModule in ActivityRetainedC and its
    // BindsModule here, eight of each, matched by name. A new ViewModel must be added to both
    // lists; with only one of the two it cannot be produced.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the view.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ActivityC installs ViewCBuilderModule and implements ViewComponentBuilderEntryPoint, so
     * ViewComponentManager builds ViewC under an activity. ViewC has no modules of its own and
     * sees only its parents' bindings.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements DosPorCuatroFragment_GeneratedInjector,
      OnceDiezFragment_GeneratedInjector,
      CanalCiudadFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * ActivityC installs FragmentCBuilderModule and implements FragmentComponentBuilderEntryPoint,
     * so each FragmentC is a child of an activity component. A new Hilt fragment needs its
     * injector interface added to FragmentC's list.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the fragment's view.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * FragmentC installs ViewWithFragmentCBuilderModule and implements
     * ViewWithFragmentComponentBuilderEntryPoint, so this component sits under a fragment and sees
     * its bindings as well as the activity's.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * SingletonC installs this module, which makes ServiceC a child of the singleton graph.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Code that asks SingletonC for a ServiceComponentBuilder receives ServiceC.Builder.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * SingletonC installs this module, which makes ActivityRetainedC a child of the singleton graph.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Code that asks SingletonC for an ActivityRetainedComponentBuilder receives
     * ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so activity components are built beneath a retained
   * component.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Code that asks ActivityRetainedC for an ActivityComponentBuilder receives ActivityC.Builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so ViewModel components are built beneath the retained
   * component.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Code that asks ActivityRetainedC for a ViewModelComponentBuilder receives
     * ViewModelC.Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * ActivityC installs this module, so view components are built beneath an activity component.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * Code that asks ActivityC for a ViewComponentBuilder receives ViewC.Builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * ActivityC installs this module, so fragment components are built beneath an activity
   * component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Code that asks ActivityC for a FragmentComponentBuilder receives FragmentC.Builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * FragmentC installs this module, so fragment-view components are built beneath a fragment
   * component.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Code that asks FragmentC for a ViewWithFragmentComponentBuilder receives
     * ViewWithFragmentC.Builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }
}
