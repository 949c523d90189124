package com.melnofen.android.central.unl.incidentreporting.viewmodel;

import androidx.lifecycle.ViewModel;
import com.melnofen.android.central.unl.incidentreporting.models.Affiliation;
import com.melnofen.android.central.unl.incidentreporting.models.IncidentReport;
import com.melnofen.android.central.unl.incidentreporting.models.IncidentReportingInput;
import com.melnofen.android.central.unl.incidentreporting.models.IncidentType;
import com.melnofen.android.central.unl.incidentreporting.models.Individual;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The report the six steps fill in (one instance, scoped to the report's navigation graph) and the
 * code tables step 1 loads. The steps' lists report positions in the list as shown; the report
 * keeps those positions and the chosen entries' ids, which are what the service reads.
 */
public class IncidentReportViewModel extends ViewModel {
    private final IncidentReport report = new IncidentReport();
    private IncidentReportingInput options = new IncidentReportingInput();

    public IncidentReport getReport() {
        return report;
    }

    /** The same report, under the name step 3 reads it by. */
    public IncidentReport getState() {
        return report;
    }

    public IncidentReportingInput getOptions() {
        return options;
    }

    public Items<Affiliation> getAffiliations() {
        return () -> options.getAffiliations();
    }

    /** Step 1 calls this on every load: the code tables are replaced, what was entered stays. */
    public void setInput(IncidentReportingInput input) {
        options = input;
    }

    /** index is a position in the types as shown, sorted by displayOrder. */
    public void selectType(int index) {
        List<IncidentType> shown = new ArrayList<>(options.getIncidentTypes());
        shown.sort(Comparator.comparingInt(IncidentType::getDisplayOrder));
        report.setReportTypeId(shown.get(index).getId());
    }

    /** ReportAs: 0 for an anonymous report, 1 for one with the reporter's contact details. */
    public void setAnonymous(boolean anonymous) {
        report.setAnonymous(anonymous ? 0 : 1);
    }

    public void setFirstName(String firstName) {
        report.setFirstName(firstName);
    }

    public void setLastName(String lastName) {
        report.setLastName(lastName);
    }

    public void setPhone(String phone) {
        report.setPhone(phone);
    }

    public void setEmail(String email) {
        report.setEmail(email);
    }

    public void selectAffiliation(int index) {
        report.setAffiliationId(index);
        report.setAffiliation(options.getAffiliations().get(index).getId());
    }

    /** The report describes one individual: each save replaces it. */
    public void saveIndividual(Individual individual) {
        report.getReportedIndividuals().clear();
        report.getReportedIndividuals().add(individual);
    }

    public void selectLocation(int index) {
        report.setLocationIndex(index);
        report.setLocation(options.getLocations().get(index).getId());
    }

    public void setDate(Date date) {
        report.setDate(date);
    }

    public void setTime(String time) {
        report.setTime(time);
    }

    /** A list read when a step builds its view. */
    public interface Items<T> {
        List<T> items();
    }
}
