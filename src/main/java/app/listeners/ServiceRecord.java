package app.listeners;

/**
 * Plain record of an operator's number, name, code, colour, image and category; BankDetails keeps
 * a company bank account in it (bank name as code, holder as name, account number, account type
 * as image name, branch and IFSC).
 */
public final class ServiceRecord {
    public String number;
    public String operatorName;
    public String operatorCode;
    public String color;
    public String imageName;
    public String category;
    public String branch;
    public String ifsc;
}
