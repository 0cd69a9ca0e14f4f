/*
 * Declares one method that takes the application instance; SingletonC implements it.
 */
package ar.gob.brarerix.bamedios.utils;

public interface AppApplication_GeneratedInjector {
  void injectAppApplication(AppApplication appApplication);
}
