/*
 * Copies the launch extras of the synthesis screen into its fields. The project id and the
 * simulation parameters must be present. The loan and revolving simulations are optional and are
 * assigned only when found.
 */
package fr.selmevo.android.ui.activity.impl.project;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.data.model.ws.request.ProjectSimulationParameters;
import fr.selmevo.android.data.model.ws.response.ProjectLoanSimulation;
import fr.selmevo.android.data.model.ws.response.ProjectRevolvingSimulation;

public class NewProjectSynthesisActivity$$ExtraInjector {
  /**
   * Reads each extra from source through the finder. If a required extra is missing, injection
   * stops with an IllegalStateException before any later field is touched.
   */
  public static void inject(Dart.Finder finder, NewProjectSynthesisActivity target, Object source) {
    Object projectIdExtra;
    projectIdExtra = finder.getExtra(source, "projectId");
    if (projectIdExtra == null) {
      throw new IllegalStateException("Required extra with key 'projectId' for field 'mProjectId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mProjectId = (String) projectIdExtra;

    Object projectParametersExtra;
    projectParametersExtra = finder.getExtra(source, "projectParametersSimulation");
    if (projectParametersExtra == null) {
      throw new IllegalStateException("Required extra with key 'projectParametersSimulation' for field 'mProjectParameters' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mProjectParameters = (ProjectSimulationParameters) projectParametersExtra;

    Object loanSimulationExtra;
    loanSimulationExtra = finder.getExtra(source, "projectLoanSimulation");
    // An absent optional extra leaves its field untouched. Each intent factory in the activity
    // puts only one of the two simulations, so only one of these fields ends up set.
    if (loanSimulationExtra != null) {
      target.loanSimulation = (ProjectLoanSimulation) loanSimulationExtra;
    }

    Object revolvingExtra;
    revolvingExtra = finder.getExtra(source, "projectRevolvingSimulation");
    if (revolvingExtra != null) {
      target.revolvingSimulation = (ProjectRevolvingSimulation) revolvingExtra;
    }
  }
}
