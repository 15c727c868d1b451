/*
 * A named option with a mutable checked flag; MultiChoiceDialog reads it to preset each box and
 * writes it back as the user toggles.
 */
package app.dialogs;

public class ChoiceItem {

    private boolean checked;
    private String name;

    public ChoiceItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
