/*
 * Plain holder of a bank's id, name and IFSC; toString returns name as it is, null included.
 */
package app.dmt.ui;

/**
 * A bank of the add-beneficiary bank list: its id, name and the IFSC used to prefill the form.
 * The dropdown shows the name.
 */
public class DmtBeneficiaryItem {
    public String bankId;
    public String name;
    public String ifsc;

    @Override
    public String toString() {
        return name;
    }
}
