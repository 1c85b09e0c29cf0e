/*
 * Three String fields: a transaction log text, its creation date and its creator.
 */
package prius.com.sipl.Properties;

public class TransactionInfo {

    public String TransLog;
    public String CreatedDate;
    public String CreatedBy;
}
