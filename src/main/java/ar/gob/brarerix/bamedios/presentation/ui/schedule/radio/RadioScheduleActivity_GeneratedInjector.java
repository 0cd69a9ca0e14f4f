/*
 * Declares the one method through which a RadioScheduleActivity receives its dependencies.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.radio;

public interface RadioScheduleActivity_GeneratedInjector {
  void injectRadioScheduleActivity(RadioScheduleActivity unused);
}
