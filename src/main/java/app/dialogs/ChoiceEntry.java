/*
 * Holds one option of a single-choice list. value is what a selection reports, label is the shown
 * text, and isChecked marks the preselected entry.
 */
package app.dialogs;

public class ChoiceEntry {
    private boolean checked;
    private String label;
    private String value;

    public ChoiceEntry(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
