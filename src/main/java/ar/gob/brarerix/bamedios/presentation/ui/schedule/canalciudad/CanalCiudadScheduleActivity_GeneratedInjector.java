/*
 * Declares the one method through which a CanalCiudadScheduleActivity receives its dependencies.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad;

public interface CanalCiudadScheduleActivity_GeneratedInjector {
  void injectCanalCiudadScheduleActivity(CanalCiudadScheduleActivity unused);
}
