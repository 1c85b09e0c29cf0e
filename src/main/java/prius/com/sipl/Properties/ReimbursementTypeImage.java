/*
 * Pairs a reimbursement type id with a String image path.
 */
package prius.com.sipl.Properties;

public class ReimbursementTypeImage {

    public int reimbursementTypeID;
    public String reimbursementTypeImagePath;
}
