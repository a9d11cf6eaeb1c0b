/*
 * Holds one request row for the list; the constructor takes the date first, then number, status
 * and type.
 */
package gov.jo.dvld;

public class MyRequest {
    public String Number;
    public String Date;
    public String Status;
    public String Type;
    public MyRequest(String d,String  no,String  s,String t){
        this.Number = no;
        this.Date = d;
        this.Status = s;
        this.Type = t;
        }
}
