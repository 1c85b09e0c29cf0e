/*
 * Mutable holder with public fields only: the ids are ints, while Amount and every date are
 * Strings, so callers must parse them before doing arithmetic or comparing dates.
 */
package prius.com.sipl.Properties;

public class PendingReimbursementInfo {

    public int RequestID;
    public String Employee;
    public String RequestDate;
    public String CompanyName;
    public int ReImbursementID;
    public String ReImbursementType;
    public String BillDate;
    public String Description;
    public String Amount;
    public String RequestType;
    public String FromDate;
    public String ToDate;
}
