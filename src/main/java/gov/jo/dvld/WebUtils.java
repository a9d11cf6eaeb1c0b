/*
 * Shared helpers for the activities' web calls: building request URLs, parsing XML responses,
 * reading elements by tag name and showing toast messages. A request URL is the service base and
 * path, an endpoint constant ending in "?", then "userLang=". Callers then append the "&"-prefixed
 * parameter constants with their values.
 */
package gov.jo.dvld;

import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class WebUtils {


    private static String Server = "http://172.29.211.90:16601/";
    private static String Server2 = "http://172.29.15.234:2222/";
    private static String StagingServer = "http://203.0.113.10:8888/";
    private static String ProServer = "http://172.29.213.21:8888/";

    private static String ProSer = "http://203.0.113.20:16603/";
    private static String sUrl = "DVLDPortalMobileService/jersey/ServiceEndpoint/";
    public static String Login="verifyLogin?";
    public static String Inquiry="vehicleInquiry?";
    public static String Complaints="userComplaints?";
    public static String PermitPersonal="missingPersonalPermitLicense?";
    public static String PermitVehicle="missingVehiclePermitLicense?";
    public static String VehicleRegNum="getRegistrationNoList?";
    public static String Requests="userRequests?";


    public static String pUserName="&userName=";
    public static String pPass="&userPswd=";
    public static String pRegNo="&regNo=";
    public static String pDistNo="&distNo=";
    public static String pPlateNo="&platNo=";
    public static String pCompType="&complaintType=";
    public static String pCompSub="&complaintSubject=";
    public static String pCompMsg="&complaintMessage=";
    public static String pNatNo="&natNo=";


    public static String GetLink(String Url)
    {

        // Example: GetLink(Login) gives the base and service path followed by
        // "verifyLogin?userLang=" and MyApp's language value; callers then add pairs such as
        // pUserName plus a value.
        return ProSer + sUrl+Url+"userLang="+MyApp.getInstance().language;

    }
    /**
     * Digests the string's bytes in the platform default charset and returns the 20-byte SHA-1
     * result as Base64 behind a "{SHA-1}" label.
     */
    static String sha1(String input) throws NoSuchAlgorithmException {
        MessageDigest mDigest = MessageDigest.getInstance("SHA1");
        byte[] result = mDigest.digest(input.getBytes());

        return "{SHA-1}" + Base64.encodeToString(result, Base64.DEFAULT);
    }

    /**
     * Parse failures are logged and swallowed, so callers get null rather than an exception.
     */
    public static Document loadXMLFromString(String xml) throws Exception {
        Document doc =null;
        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(xml));
            is.setEncoding("UTF-8");
            doc = builder.parse(is);
        }catch (Exception e) {
            Log.e("A.A", " exc : " + e.getMessage());
        }

        return doc;
    }

    public static String getNodeContent(Document x,String n)
    {
        // Returns the text of the first element with tag n. It returns "" when there is no such
        // element or the document is null, since either case throws inside the try.
        String s="";
        try {

            s = x.getElementsByTagName(n).item(0).getTextContent();
        }
        catch (Exception e){}
        return s;
    }




    public static Node getNode(Document x,String n)
    {

        // Same lookup as getNodeContent, but yields the element itself, or null in the same
        // failure cases.
        Node node =null;
        try {
            node = x.getElementsByTagName(n).item(0);
        }
        catch (Exception e){}
        return node;
    }


    public static void showNoInternet()
    {
        showMsg(MyApp.getInstance().getResources().getText(R.string.noInternet));
    }
    public static void showGeneralError()
    {
        showMsg(MyApp.getInstance().getResources().getText(R.string.generalError));
    }

    public static void showMsg(CharSequence msg)
    {

        // Uses the application context, so any callback can show a message without an activity
        // reference; each message shows for the short duration.
        Toast.makeText(MyApp.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
