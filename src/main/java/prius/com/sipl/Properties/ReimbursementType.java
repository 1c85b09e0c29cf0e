/*
 * Data holder whose fields are all Strings except the int id, so amount, dates and image arrive
 * unparsed.
 */
package prius.com.sipl.Properties;

public class ReimbursementType {

    public int reimbursementID;
    public String reimbursementType;
    public String description;
    public String requestBy;
    public String fromDate;
    public String toDate;
    public String amount;
    public String requestDate;
    public String image;

}
