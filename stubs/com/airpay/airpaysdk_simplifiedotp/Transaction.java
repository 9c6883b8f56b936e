// Stand-in for the payment gateway SDK's Transaction, which is not served: the answer that AirpayActivity hands back.
package com.airpay.airpaysdk_simplifiedotp;

import java.io.Serializable;
import java.util.HashMap;

public class Transaction implements Serializable {
    String STATUS, STATUSMSG, MERCHANTKEY, MERCHANTPOSTTYPE, TRANSACTIONAMT, TXN_MODE, MERCHANTTRANSACTIONID, SECUREHASH, CUSTOMVAR, TRANSACTIONID, TRANSACTIONSTATUS, TXN_DATE_TIME, TXN_CURRENCY_CODE, TRANSACTIONVARIANT, CHMOD, BANKNAME, CARDISSUER, FULLNAME, EMAIL, CONTACTNO, MERCHANT_NAME, SETTLEMENT_DATE, SURCHARGE, BILLEDAMOUNT, ISRISK;
    HashMap<String, String> myMap = new HashMap<String, String>();

    public String getSTATUS() { return STATUS; }
    public String getSTATUSMSG() { return STATUSMSG; }
    public String getMERCHANTKEY() { return MERCHANTKEY; }
    public String getMERCHANTPOSTTYPE() { return MERCHANTPOSTTYPE; }
    public String getTRANSACTIONAMT() { return TRANSACTIONAMT; }
    public String getTXN_MODE() { return TXN_MODE; }
    public String getMERCHANTTRANSACTIONID() { return MERCHANTTRANSACTIONID; }
    public String getSECUREHASH() { return SECUREHASH; }
    public String getCUSTOMVAR() { return CUSTOMVAR; }
    public String getTRANSACTIONID() { return TRANSACTIONID; }
    public String getTRANSACTIONSTATUS() { return TRANSACTIONSTATUS; }
    public String getTXN_DATE_TIME() { return TXN_DATE_TIME; }
    public String getTXN_CURRENCY_CODE() { return TXN_CURRENCY_CODE; }
    public String getTRANSACTIONVARIANT() { return TRANSACTIONVARIANT; }
    public String getCHMOD() { return CHMOD; }
    public String getBANKNAME() { return BANKNAME; }
    public String getCARDISSUER() { return CARDISSUER; }
    public String getFULLNAME() { return FULLNAME; }
    public String getEMAIL() { return EMAIL; }
    public String getCONTACTNO() { return CONTACTNO; }
    public String getMERCHANT_NAME() { return MERCHANT_NAME; }
    public String getSETTLEMENT_DATE() { return SETTLEMENT_DATE; }
    public String getSURCHARGE() { return SURCHARGE; }
    public String getBILLEDAMOUNT() { return BILLEDAMOUNT; }
    public String getISRISK() { return ISRISK; }

    public HashMap<String, String> getMyMap() { return myMap; }
}
