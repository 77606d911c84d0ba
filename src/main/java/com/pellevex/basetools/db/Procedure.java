/*
 * Holds the desktop program's session state in static fields and gathers the procedures that fill
 * and use it. At login, proveraKorisnika(String) creates any missing tables, columns and indexes.
 * citajKorisnika and citajPreduzece then load the user and company rows into the kor_ and pred_
 * fields, and podesiOvlascenje and podesiPreduzece copy them into the fields the rest of the code
 * reads. The service-length methods share private working fields and return their results through
 * public static ones. The receipt methods write request files for fiscal devices or the ESIR, copy
 * them into the device folder, and poll for answers on Swing timers that later write fiscal
 * numbers back to the document tables.
 */
package com.pellevex.basetools.db;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.AlarmDialog;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.Ping;
import com.pellevex.basetools.ui.PropertyReadWrite;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import io.joshworks.restclient.http.HttpResponse;
import io.joshworks.restclient.http.Unirest;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;


/**
 * Every member is static, so the public fields act as one shared record for the whole process. A
 * read anywhere sees whatever the last loader or caller stored. The data reads and writes are
 * driven by queuing conditions and values with dodajUslov or dodajUpis directly before the
 * readTab, findCol, insertTab or updateTab call they belong to.
 */
public class Procedure {

    public static String baza1;
    /**
     * Schema name placed into every information_schema query in proveraKorisnika(String). It must
     * hold the current database name before that method runs, because each table, column and index
     * check compares TABLE_SCHEMA with it.
     */
    public static String baza;

    public static boolean programPokrenut = false;
    /**
     * Read by the ESIR polling timer in naESIR. While it is false, a tick that falls between 15
     * and 16 seconds after sending opens the dialog asking the user to check that the ESIR is
     * running.
     */
    public static boolean alarmPokrenut = false;
    /**
     * Re-entry guard for odgovorESIR. It is set before that method's background thread starts and
     * cleared when the thread finishes its scan, so a second call made during a scan returns at
     * once instead of walking the same response folder again.
     */
    public static boolean odgovorESIRPokrenut = false;

    /**
     * Printed by the CSV receipt branch of naStampacFisk as USR_ID, left-padded with zeros to four
     * digits, so 7 is written as 0007.
     */
    public static int sifra_korisnika = 0; // za ispis
    public static int personalni_broj_korisnika = 0;
    /**
     * Written between double quotes as the USR_NAME line of the same CSV receipt.
     */
    public static String naziv_korisnika = ""; // za ispis

    public static int sifra_preduzeca = 0;
    /**
     * The ..._preduzeca fields below are the active company values, copied from the matching pred_
     * fields by podesiPreduzece. The receipt code reads the name, address, place, identification
     * number and VAT flag from here; only the fisk_cg request takes the seller name from
     * pred_naziv. A name equal to the demo company name makes naESIR, odgovorESIR and
     * naStampacFisk return without sending anything.
     */
    public static String naziv_preduzeca = "";
    public static String mjesto_preduzeca = "";
    public static String adresa_preduzeca = "";
    public static String zirorac_preduzeca = "";
    public static String zirorackm_preduzeca = "";
    public static String ziroracdm_preduzeca = "";
    public static String zirorac3_preduzeca = "";
    public static String zirorac4_preduzeca = "";
    public static String telefon_preduzeca = "";
    public static String email_preduzeca = "";
    public static String identbroj_preduzeca = "";
    public static String maticni_preduzeca = "";
    public static double kapital_preduzeca = 0;
    public static double odnos_preduzeca = 0;
    public static String opstina_preduzeca = "";
    /**
     * Year of the active company. odgovorESIR uses it as the GODINA filter when several years
     * share a schema, and to match the '.<year>_' date part inside response file names.
     */
    public static int godina_preduzeca = 0;
    /**
     * Selects the per-item tax code in the receipt writers. When true, a row with non-zero IZPDV
     * gets one code and a zero-IZPDV row another, for example 1 and 3 in the ESIR and fisk_digit
     * outputs. When false a single fixed code is used, such as 4 for the ESIR and 0 for
     * fisk_digit.
     */
    public static boolean pdv_preduzeca = false;
    public static String entitet_preduzeca = "";
    public static String pdv_broj_preduzeca = "";
    public static String opis1_preduzeca = "";
    public static String opis2_preduzeca = "";
    public static String opis3_preduzeca = "";
    public static String opis4_preduzeca = "";
    public static String opis5_preduzeca = "";
    /**
     * Set by podesiPreduzece to opis1 followed directly by opis2 with no separator, so "AB" and
     * "CD" give "ABCD".
     */
    public static String opis_preduzeca = "";
    public static String vlasnik_preduzeca = "";
    public static String serija_preduzeca = "";
    public static String webadresa_preduzeca = "";
    public static String apikey_preduzeca = "";
    public static String gln_preduzeca = "";

    /**
     * Starts as UnosFrame.pozadina, the value that field holds when this class is initialised; no
     * method here changes it afterwards.
     */
    public static Color boja_preduzeca = com.pellevex.basetools.ui.UnosFrame.pozadina; ;

    public static int indikator_djelatnosti_preduzeca = 0;

    /**
     * Authority level read by the rest of the program. podesiOvlascenje copies kor_ovlascenje into
     * it, so it keeps the previous level until that method is called after a successful
     * citajKorisnika.
     */
    public static int ovlascenje;

    /**
     * Key for citajPreduzece. Callers set it to the company code before reading, because that
     * method uses it as the only SIFRA condition on pred.
     */
    public static int pred_sifra = 0;
    /**
     * The pred_ fields are a staging copy of one pred row written by citajPreduzece. They are
     * reset to empty or zero when the row is missing, and they take effect only once
     * podesiPreduzece copies them into the active fields.
     */
    public static String pred_naziv = "";
    public static String pred_mjesto = "";
    public static String pred_adresa = "";
    public static String pred_zirorac = "";
    public static String pred_zirorackm = "";
    public static String pred_ziroracdm = "";
    public static String pred_zirorac3 = "";
    public static String pred_zirorac4 = "";
    public static String pred_telefon = "";
    public static String pred_email = "";
    public static String pred_identbroj = ""; // Identifikacioni broj
    public static String pred_maticni = ""; // Maticni broj
    public static double pred_kapital = 0;
    public static double pred_odnos = 0;
    public static String pred_opstina = "";
    /**
     * Read from BOJA by citajPreduzece. podesiPreduzece does not copy it, so its value is
     * available only from this field.
     */
    public static int pred_boja = 0;
    public static int pred_godina = 0;
    public static boolean pred_pdv = false;  // PDV obveznik da/ne
    public static String pred_entitet = "";
    public static String pred_pdv_broj = "";
    public static String pred_opis1 = "";
    public static String pred_opis2 = "";
    public static String pred_opis3 = "";
    public static String pred_opis4 = "";
    public static String pred_opis5 = "";
    public static String pred_vlasnik = "";
    public static String pred_serija = "";
    public static String pred_webadresa = "";
    public static String pred_apikey = "";
    public static String pred_gln = "";

    /**
     * Filled from GFS only when the application is LD and the row exists, otherwise set to 0.
     * pred_indikator_djelatnosti below follows the same rule.
     */
    public static int pred_gfs = 0;
    public static int pred_indikator_djelatnosti = 0;

    public static int gfs_preduzeca = 0;

    /**
     * Display mode of the first screen device as read by provjeraRezolucije; w and h start from
     * its width and height.
     */
    public static DisplayMode dm;
    /**
     * w and h are the working screen size in pixels. dw and dh are that size scaled by the two
     * percentage arguments. fw and fh are dw/1024 and dh/752, the factors callers multiply their
     * layout sizes by.
     */
    public static int w = 1;
	public static double dw = 1;
	public static double fw = 1;
	public static int h = 1;
	public static double dh = 1;
	public static double fh = 1;
    /**
     * Computer name used by naStampacFisk as the RACUNAR condition of the fis_lok lookup and, cut
     * at its first space, inside the receipt file name. naESIR and odgovorESIR read COMPUTERNAME
     * from the environment instead.
     */
    public static String computername = "";
	/**
	 * True when the screen counts as wide; provjeraRezolucije then takes 300 pixels off w before
	 * deriving the scale factors.
	 */
	public static boolean whidthScreen = false;
	/**
	 * Set by proveraKorisnika(String) to whether prviod holds any BROJ_OD row.
	 */
	public static boolean provjeriPrviOd = false;

    public static JTextField txtBrowse = null;

    public static CursorTableModel ctmPredracunOD;

    /**
     * Returns the schema name when SCHEMATA has a row matching the given SCHEMA_NAME, otherwise
     * null. A null result therefore means the database is not present on the server.
     */
    public static String proveraBaze1(String aImeBaze){
        String result = null;
        UnosFrame.dodajUslov("SCHEMA_NAME", aImeBaze);
        CursorTableModel ctm = UnosFrame.findCol("SCHEMATA", "SCHEMA_NAME");
        if (!ctm.isEmpty()){
            result = ctm.getStringAtCol("SCHEMA_NAME");
        }


        return result;
    }

	/**
	 * Uses the saved procenatRezolucije setting (default 1) and a class factor of 1, which keeps
	 * fw and fh at 1 or more.
	 */
	public static void provjeraRezolucije(){
		provjeraRezolucije(PropertyReadWrite.readDoublePomSet("procenatRezolucije", 1d), 1);
    }

	/**
	 * Uses the same saved overall factor but the caller's class factor. Any class factor other
	 * than exactly 1 lets fw and fh fall below 1.
	 */
	public static void provjeraRezolucije(double procenatRezolucijeKlase){
        provjeraRezolucije(PropertyReadWrite.readDoublePomSet("procenatRezolucije", 1d), procenatRezolucijeKlase);
    }

	// Reads the screen size (or the REZOLUCIJA override from JSet.properties) and derives the scale factors
	public static void provjeraRezolucije(double procenatRezolucije, double procenatRezolucijeKlase){
	    // Both percentages are capped at 1 before use, so values above 1 cannot enlarge the
	    // layout. Example: a 1920x1080 screen with both factors 1 is wide (ratio 1.78, and 1620 >
	    // 1024), so w becomes 1620. That gives dw 1620, fw 1620/1024 = 1.58, dh 1080 and fh
	    // 1080/752 = 1.44.
	    String rezolucijaRacunar = "";
	    String opcija = "";
		dm = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDisplayMode();
        w = dm.getWidth();
        h = dm.getHeight();


        // An optional JSet.properties in the working directory may give REZOLUCIJA, which replaces
        // the detected size, and OPCIJA. Both values are lower-cased before use.
        File f = new File("./JSet.properties");
        if (f.exists()) {
            try{
                PropertyResourceBundle rb = new PropertyResourceBundle ( new FileInputStream("./JSet.properties") );
                if (rb.containsKey("REZOLUCIJA"))
                    rezolucijaRacunar = rb.getString("REZOLUCIJA").toLowerCase();

                if (rb.containsKey("OPCIJA"))
                    opcija = rb.getString("OPCIJA").toLowerCase();
            }
            catch(Exception ex){
                // A properties file that cannot be read is only reported. Both settings then stay
                // empty and the detected size is kept.
                ex.printStackTrace();
            }
            // REZOLUCIJA is split at its first x, so it must have the form WIDTHxHEIGHT, e.g.
            // 1366x768. A part that is not a number becomes 0 through strToIntDef.
            if (rezolucijaRacunar.length() > 0){                
                w = NumberUtil.strToIntDef(rezolucijaRacunar.substring(0, rezolucijaRacunar.indexOf("x")), 0);
                h = NumberUtil.strToIntDef(rezolucijaRacunar.substring(rezolucijaRacunar.indexOf("x") + 1, rezolucijaRacunar.length()), 0);
            }
        }

		SystemOut.println("****provjeraRezolucije*********w=" + w);
		SystemOut.println("****provjeraRezolucije*********h=" + h);
		SystemOut.println("****provjeraRezolucije*********w/h=" + w/(double)h);
		// Wide means an aspect ratio above 1.4 and more than 1024 pixels left after removing 300.
		// For example 1366x768 qualifies (1.78 and 1066), while 1280x1024 does not (ratio 1.25).
		whidthScreen = (w/(double)h > 1.4) && (w - 300 > 1024)?true:false;
		// Screens shorter than 768 pixels are not treated as wide, whatever their ratio, because
		// this check runs after the ratio test.
		if (h < 768){
			whidthScreen = false;
		}
		if (whidthScreen){
			w -= 300;
		}
		SystemOut.println("****provjeraRezolucije*********w=" + w);
		dw = w * Math.min(procenatRezolucije, 1) * Math.min(procenatRezolucijeKlase, 1);
		// With a class factor of exactly 1 the scale is floored at 1, so an 800-pixel result still
		// gives fw = 1. Any other class factor keeps the raw ratio, e.g. dw 819.2 gives fw 0.8.
		fw = procenatRezolucijeKlase != 1?dw/1024:Math.max(dw/1024, 1);
		dh = h * Math.min(procenatRezolucije, 1) * Math.min(procenatRezolucijeKlase, 1);
		// Height uses 752 as its reference, e.g. dh 768 gives fh about 1.02 under a class factor
		// of 1.
		fh = procenatRezolucijeKlase != 1?dh/752:Math.max(dh/752, 1);
		SystemOut.println("****provjeraRezolucije*********dw***" + dw);
		SystemOut.println("****provjeraRezolucije*********dh***" + dh);
		SystemOut.println("****provjeraRezolucije*********fw***" + fw);
		SystemOut.println("****provjeraRezolucije*********fh***" + fh);
		SystemOut.println("****provjeraRezolucije*********fh*12**" + (int)(fh*12));

		// With OPCIJA city, the size of the first screen is read again and all factors are
		// recomputed from it, which discards any REZOLUCIJA override applied above.
		if (opcija.equalsIgnoreCase("city")){
		    dm = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDisplayMode();
		    w = dm.getWidth();
		    h = dm.getHeight();

		    SystemOut.println("****provjeraRezolucije*********w=" + w);
		    SystemOut.println("****provjeraRezolucije*********h=" + h);
		    SystemOut.println("****provjeraRezolucije*********w/h=" + w/h);
		    whidthScreen = (w/h > 1.4);
		    if (h < 768){
		        whidthScreen = false;
		    }
		    if (whidthScreen){
		        w -= 300;
		    }
		    SystemOut.println("****provjeraRezolucije*********w=" + w);
		    dw = w * Math.min(procenatRezolucije, 1) * Math.min(procenatRezolucijeKlase, 1);
		    fw = procenatRezolucijeKlase != 1?dw/1024:Math.max(dw/1024, 1);
		    dh = h * Math.min(procenatRezolucije, 1) * Math.min(procenatRezolucijeKlase, 1);
		    fh = procenatRezolucijeKlase != 1?dh/752:Math.max(dh/752, 1);
		    SystemOut.println("****provjeraRezolucije*********dw***" + dw);
		    SystemOut.println("****provjeraRezolucije*********dh***" + dh);
		    SystemOut.println("****provjeraRezolucije*********fw***" + fw);
		    SystemOut.println("****provjeraRezolucije*********fh***" + fh);
		    SystemOut.println("****provjeraRezolucije*********fh*12**" + (int)(fh*12));
        }
	}

	/**
	 * Lists schemas whose names start with the BAZA property (default baza), sorted by name
	 * descending. For names that differ only in a year suffix, e.g. baza2024 and baza2023, the
	 * newest comes first. Returns null when the query fails.
	 */
	public static CursorTableModel pronadjiBaze(){
	    SystemOut.println("*************pronadjiBaze1");
		Connection conn = null; 
        ResultSet rs = null;
        Statement st = null;
        CursorTableModel model;
        String sql = "";
        try {
            SystemOut.println("*************pronadjiBaze2");
            // The connection comes from ConnectionPool1. The outer finally calls connCloseAll on
            // that pool whether the query succeeded or failed.
            conn = ConnectionPool1.getPool().checkOut();
            try {
                SystemOut.println("*************pronadjiBaze3");
                // This local variable hides the static baza field, so the static one is left
                // untouched here.
                String baza = "baza";
                File f = new File("./JSet.properties");
                if (f.exists()) {
                    try{
                        PropertyResourceBundle rb = new PropertyResourceBundle ( new FileInputStream("./JSet.properties") );
                        if (rb.containsKey("BAZA")){
                            baza = rb.getString("BAZA");
                        }
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }

                st = conn.createStatement();
                    // The prefix is followed by % in the LIKE pattern, so BAZA set to fin matches
                    // fin, fin2023 and finance alike.
                    sql = "select SCHEMA_NAME from SCHEMATA " +
                          " where SCHEMA_NAME like '" + baza + "%' " +
                          "order by SCHEMA_NAME desc";
                rs = st.executeQuery(sql);
                model = new CursorTableModel(rs);
            }
            catch (SQLException sx) {
                SystemOut.println("*************pronadjiBaze4");
                // The rethrow hands the failure to the outer catch, which logs it and returns
                // null. The inner finally has already closed the result set and statement on both
                // paths.
                throw sx;
            }
            finally {
                if (rs != null) rs.close();
                if (st != null) st.close();
            }
        }
        catch (SQLException sx) {
            SystemOut.println("*************pronadjiBaze6");
            System.err.println("Prikupljanje podataka\n" +
                        "  SQL: \n" + sx);
            return null;
        }
       finally {
           SystemOut.println("*************pronadjiBaze6");
           ConnectionPool1.connCloseAll();
           SystemOut.println("*************baze");
       }
        return model;
    }

	/**
	 * Looks up one access code in baza_pristupna.pristup through a bound parameter. It adds the
	 * server's CURDATE() as column DANAS, so callers can compare validity dates with the database
	 * date rather than the local clock. Returns null on SQL errors.
	 */
	public static CursorTableModel provjeriPristup(String aPristupSifra){
	    Connection conn = null; 
        ResultSet rs = null;
        PreparedStatement st = null;
        CursorTableModel model;
        String sql = "";
        try {
            conn = ConnectionPool1.getPool().checkOut();
            try {

                    sql = "select baza_pristupna.pristup.*, CURDATE() DANAS " +
                          "from baza_pristupna.pristup " +
                          " where SIFRA = ? ";
                st = conn.prepareStatement(sql);
                st.setString(1, aPristupSifra);
                rs = st.executeQuery();
                model = new CursorTableModel(rs);
            }
            catch (SQLException sx) {
                throw sx;
            }
            finally {
                if (rs != null) rs.close();
                if (st != null) st.close();
            }
        }
        catch (SQLException sx) {
            System.err.println("Prikupljanje podataka\n  SQL: \n" + sx);
            return null;
        }
       finally {
           ConnectionPool1.connCloseAll();
           SystemOut.println("*************baze");
       }
        return model;
    }

    /**
     * Copies the staged pred_ values into the active company fields; call it after citajPreduzece.
     * Only the first five text fields (name to zirorackm) and the last five (vlasnik to gln) are
     * trimmed; the others are copied as read.
     */
    public static void podesiPreduzece(){
        naziv_preduzeca = pred_naziv.trim();
        mjesto_preduzeca = pred_mjesto.trim();
        adresa_preduzeca = pred_adresa.trim();
        zirorac_preduzeca = pred_zirorac.trim();
        zirorackm_preduzeca = pred_zirorackm.trim();
        ziroracdm_preduzeca = pred_ziroracdm;
        zirorac3_preduzeca = pred_zirorac3;
        zirorac4_preduzeca = pred_zirorac4;
        telefon_preduzeca = pred_telefon;
        email_preduzeca = pred_email;
        identbroj_preduzeca = pred_identbroj;
        maticni_preduzeca = pred_maticni;
        kapital_preduzeca = pred_kapital;
        odnos_preduzeca = pred_odnos;
        opstina_preduzeca = pred_opstina;
        godina_preduzeca = pred_godina;
        pdv_preduzeca = pred_pdv;
        // entitet_preduzeca changes only for version B. Other versions keep whatever value it
        // already had, and citajPreduzece leaves pred_entitet empty for them anyway.
        if (Opcije.verzija.equalsIgnoreCase("B")){
            entitet_preduzeca = pred_entitet;
        }
        pdv_broj_preduzeca = pred_pdv_broj;
        opis1_preduzeca = pred_opis1;
        opis2_preduzeca = pred_opis2;
        opis3_preduzeca = pred_opis3;
        opis4_preduzeca = pred_opis4;
        opis5_preduzeca = pred_opis5;
        opis_preduzeca = pred_opis1 + pred_opis2;
        vlasnik_preduzeca = pred_vlasnik.trim();
        serija_preduzeca = pred_serija.trim();
        webadresa_preduzeca = pred_webadresa.trim();
        apikey_preduzeca = pred_apikey.trim();
        gln_preduzeca = pred_gln.trim();
        gfs_preduzeca = pred_gfs;
        indikator_djelatnosti_preduzeca = pred_indikator_djelatnosti;
    }

	/**
	 * The kor_ fields mirror the user row last read by either citajKorisnika overload. When no row
	 * matches, the fields those methods always set are reset to zero or empty.
	 */
	public static int kor_javna = 0;
    public static String kor_sifra = "";
    public static String kor_naziv = "";
    public static String kor_ime = "";
    public static String kor_roditelj = "";
    public static String kor_jmb = "";
    public static int kor_ovlascenje = 0;
    public static int kor_ovlascenje1 = 0;
    /**
     * Value of the per-application column named OVL followed by Opcije.aplikacija. It is 0 for
     * SPAJANJE_GODINA, which has no such column.
     */
    public static int kor_ovl_apl = 0;
    /**
     * Holds an SQL fragment, not a list. For SKLADISTA '1,3' it becomes '  SIFRA IN(1,3) AND ',
     * ready to be placed in front of further WHERE conditions; a blank column gives an empty
     * string.
     */
    public static String kor_skladista = "";
    public static int kor_putnikOd = 0;
    /**
     * Same kind of fragment built from VRPROM, filtering on SIFRA or on VRSTA depending on the
     * branch taken in citajKorisnika.
     */
    public static String kor_vrstePromjene = "";
    public static int kor_putnikDo = 0;
    public static int kor_dokOd = 0;
    public static int kor_dokDo = 0;
    public static String kor_opis = "";
    
    /**
     * The five print switches of the opckor row, read by citajOpckor and written back by
     * upisiOpckor as 1 or 0.
     */
    public static boolean opckor_zirstampa1;
    public static boolean opckor_zirstampa2;
    public static boolean opckor_zirstampa3;
    public static boolean opckor_zirstampa4;
    public static boolean opckor_zirstampa5;

  /**
   * Brings the schema to the layout the application expects, then returns the korisnik rows for
   * this computer. Each step first asks information_schema whether a table, column, index or type
   * is already as required, and runs CREATE or ALTER only when it is not. Repeated logins
   * therefore change nothing once the schema matches.
   */
  public static CursorTableModel proveraKorisnika(String aRacunar){
    String sql = "select * from information_schema.SCHEMATA where SCHEMA_NAME='" + baza + "'";
    CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
    // Default collation base when the schema row is missing; otherwise the schema's default
    // character set is used. Every text column added below gets COLLATE <charset>_general_ci, e.g.
    // utf8 gives utf8_general_ci.
    String encoding = "cp1250";
    if (!c_tabela.isEmpty()) encoding = c_tabela.getStringAtCol("DEFAULT_CHARACTER_SET_NAME");
    //prijava
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='prijava'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    // prijava records sign-ins keyed by user, application and computer; it is created only when
    // absent.
    if (c_tabela.isEmpty()){
      DataDoCode.izvrsiKod("create table `prijava` "
                          + " (  `SIFKOR` int(11) NOT NULL DEFAULT '0',"
                          + "`APLIKACIJA` varchar(20) NOT NULL DEFAULT ' ',"
                          + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`VERZIJA` varchar(20) NOT NULL DEFAULT ' ',"
                          + "`VRIJEME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',"
                          + "KEY `PRIJAVA` (`SIFKOR`,`APLIKACIJA`,`RACUNAR`) "
                          + ") ");
    }
    //arhiva_baze
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='arhiva_baze'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    // arhiva_baze is created with the same check, only when absent.
    if (c_tabela.isEmpty()){
      DataDoCode.izvrsiKod("create table `arhiva_baze` "
                          + " (  `SIFKOR` int(11) NOT NULL DEFAULT '0',"
                          + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`PUTANJA` varchar(5000) NOT NULL DEFAULT ' ',"
                          + "`VRIJEME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',"
                          + "`A_R` enum ('A','R') NOT NULL DEFAULT 'R',"
                          + "KEY `PRIJAVA` (`SIFKOR`,`RACUNAR`) "
                          + ") ");
    }
    // Applies to E_FISK applications when the old-year path is empty or equals the stock default.
    // arhiva_tabele is dropped, and STARAGOD in opcije is set to the server's data directory with
    // backslashes turned into slashes. The IFNULL falls back to a fixed path per application when
    // @@GLOBAL.datadir gives null.
    if ((Opcije.aplikacija.startsWith("E_FISK")) && (Opcije.staragod.length() == 0 || Opcije.staragod.equals("C:/PellevexJava/MySQL/Data/"))){
      DataDoCode.izvrsiKod("DROP TABLE IF EXISTS arhiva_tabele");
      // The Java literal '\\\\' reaches MySQL as '\\', which MySQL reads as one backslash, so
      // REPLACE turns every backslash of the directory path into a forward slash.
      DataDoCode.izvrsiKod("UPDATE opcije SET STARAGOD = REPLACE(IFNULL((SELECT (@@GLOBAL.datadir)AS PUTANJA),"
                            +  (Opcije.aplikacija.equals("E_FISKAL_IS_ESIR")? "'C:/PellevexEfiskal/MySQL57e/Data/'" : "'C:/EfiskalS/MySQL57e/Data/'")
                            +"),'\\\\','/')");
      // Reloads the options so Opcije.staragod reflects the updated row before anything later
      // reads it.
      Opcije.citajOpcije();
    }
    //alarm
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='alarm'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    // alarm rows are keyed by SIFRAP, VRSTA and SIFKOR. Each holds a repeat period in days, hours
    // and minutes plus a time of day in hours, minutes and seconds.
    if (c_tabela.isEmpty()){
      DataDoCode.izvrsiKod("create table `alarm` "
                          + " (  `SIFRAP` int(11) NOT NULL DEFAULT '0',"
                          + "`VRSTA` varchar(20) NOT NULL DEFAULT ' ',"
                          + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
                          + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`PERIOD_DANI` int(11) NOT NULL DEFAULT '0',"
                          + "`PERIOD_SATI` int(11) NOT NULL DEFAULT '0',"
                          + "`PERIOD_MINUTE` int(11) NOT NULL DEFAULT '0',"
                          + "`ALARM_SATI` int(11) NOT NULL DEFAULT '0',"
                          + "`ALARM_MINUTE` int(11) NOT NULL DEFAULT '0',"
                          + "`ALARM_SEKUNDE` int(11) NOT NULL DEFAULT '0',"
                          + "KEY `ALARM` (`SIFRAP`,`VRSTA`,`SIFKOR`) "
                          + ") ");
    }
    //favoriti
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='favoriti'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty()){
      // favoriti stores per-user, per-application shortcuts with an order number RBR, a target
      // FORM and COMMAND, a display name and two icon names.
      DataDoCode.izvrsiKod("create table `favoriti` "
                          + " ( `SIFKOR` int(11) NOT NULL DEFAULT '0',"
                          + "`APLIKACIJA` varchar(20) NOT NULL DEFAULT ' ', "
                          + "`RBR` int(11) NOT NULL DEFAULT '0',"
                          + "`FORM` varchar(200) NOT NULL DEFAULT ' ',"
                          + "`COMMAND` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`NAZIV` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`ICON` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`ICON_ROLL` varchar(100) NOT NULL DEFAULT ' ',"
                          + "KEY `SIFKOR` (`SIFKOR`),"
                          + "KEY `APLIKACIJA` (`APLIKACIJA`),"
                          + "KEY `FORM` (`FORM`),"
                          + "KEY `FAVORITI` (`SIFKOR`,`APLIKACIJA`,`FORM`),"
                          + "KEY `RBR` (`RBR`) "
                          + ") ");
    }
    //korisnik pellevex
    sql = "SELECT * FROM korisnik WHERE NAZIV='pellevex'";
    // A built-in administrative user with OVLASCENJE 99 and JAVNA 1000000 is inserted only when no
    // korisnik row has that NAZIV, so this step does not create duplicates.
    CursorTableModel korisnik = DataCollector.vratiKursorZa(sql, null);
    if (korisnik.isEmpty()) DataDoCode.izvrsiKod("insert into korisnik (JAVNA, NAZIV, SIFRA, OVLASCENJE) values (1000000, 'pellevex', 'PASSWORD_PLACEHOLDER', 99)");
    // pom_komt is needed only when the AGENCIJA option is on; the CREATE also carries IF NOT
    // EXISTS.
    if (Opcija.ukljuceno(Opcija.AGENCIJA)){
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='pom_komt'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty()) DataDoCode.izvrsiKod("create table IF NOT EXISTS `pom_komt` "
                                                   + "( `SIFRA` int(11) NOT NULL DEFAULT '0',"
                                                   + "`NAZIV` varchar(100) NOT NULL DEFAULT ' ', KEY `SIFRA` (`SIFRA`)"
                                                   + ") ENGINE=InnoDB  ");
    }
    //dodajem kolone u preduzece
    if (Opcije.verzija.equalsIgnoreCase("S")){
      String sqlPreduzece = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='pred'";
      CursorTableModel c_kolonePreduzece = DataCollector.vratiKursorZa(sqlPreduzece, null);
      boolean imaWebAdres = false, imaApiKey = false, imaGlnBroj = false;
      // The loop only records which names exist. The ALTERs that follow add just the missing ones,
      // each NOT NULL with a blank default so existing rows receive a value.
      for (int i = 0; i < c_kolonePreduzece.getRowCount(); i++) {
        if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("WEBADRESA")) imaWebAdres = true;
        if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("APIKEY")) imaApiKey = true;
        if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GLNBROJ")) imaGlnBroj = true;
      }
      if (!imaWebAdres) DataDoCode.izvrsiKod("alter table pred add column `WEBADRESA` varchar (200) DEFAULT ' ' NOT NULL");
      if (!imaApiKey) DataDoCode.izvrsiKod("alter table pred add column `APIKEY` varchar (200) DEFAULT ' ' NOT NULL");
      if (!imaGlnBroj) DataDoCode.izvrsiKod("alter table pred add column `GLNBROJ` varchar (13) DEFAULT ' ' NOT NULL");
    }
    //dodajem kolone u korisnik
    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik'";
    CursorTableModel c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaOvlblagajnaKorisnik = false;
    boolean imaOvldokumentiKorisnik = false;
    boolean imaOvlprometKorisnik = false;
    boolean imaRacunarKorisnik = false;
    boolean imaSifrapKorisnik = false;
    boolean imaPamnazivKorisnik = false;
    boolean imaPamsifraKorisnik = false;
    boolean imaPamsifrapKorisnik = false;
    boolean imaSkladistaKorisnik = false;
    boolean imaZabranaKorisnik = false;
    boolean imaOvlAplikacijaKorisnik = false;
    boolean imaSlikaKorisnik = false;
    boolean imaOpisKorisnik = false;
    boolean imaMenadzment = false;
    boolean imaEmail = false;
    // Collects in one pass which optional korisnik columns already exist. Names compare
    // case-insensitively, and the per-application column is OVL followed by Opcije.aplikacija in
    // upper case.
    for (int i = 0; i < c_kolone.getRowCount(); i++) {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLBLAGAJNA")) imaOvlblagajnaKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLDOKUMENTI")) imaOvldokumentiKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLPROMET")) imaOvlprometKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVL" + Opcije.aplikacija.toUpperCase())) imaOvlAplikacijaKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RACUNAR")) imaRacunarKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFRAP")) imaSifrapKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMNAZIV")) imaPamnazivKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMSIFRA")) imaPamsifraKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMSIFRAP")) imaPamsifrapKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SKLADISTA")) imaSkladistaKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ZABRANA")) imaZabranaKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SLIKA")) imaSlikaKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OPIS")) imaOpisKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("MENADZMENT")) imaMenadzment = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("EMAIL")) imaEmail = true;
    }
    //za ove aplikacije dodajem kolone OVLBLAGAJNA, OVLPROMET, OVLDOKUMENTI
    if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")
            || Opcije.aplikacija.equalsIgnoreCase("FIK")
            || Opcije.aplikacija.equalsIgnoreCase("KUFKIF")
            || Opcije.aplikacija.equalsIgnoreCase("VODA")
            || Opcije.aplikacija.equalsIgnoreCase("FAKT")
            || Opcije.aplikacija.equalsIgnoreCase("BLAGAJNA")
            || Opcije.aplikacija.equalsIgnoreCase("DOKUMENTI")
            || Opcije.aplikacija.equalsIgnoreCase("PROMET")) {
      if (!imaOvlblagajnaKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `OVLBLAGAJNA` int (11) DEFAULT '0' NOT NULL");
      if (!imaOvldokumentiKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `OVLDOKUMENTI` int (11) DEFAULT '0' NOT NULL");
      if (!imaOvlprometKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `OVLPROMET` int (11) DEFAULT '0' NOT NULL");
    }
    if (!imaOvlAplikacijaKorisnik && !Opcije.aplikacija.equals("SPAJANJE_GODINA"))
      DataDoCode.izvrsiKod("alter table `korisnik` add column `OVL" + Opcije.aplikacija.toUpperCase() + "` int (11) DEFAULT '0' NOT NULL");
    // RACUNAR and SKLADISTA are given the schema's own character set collation, like the other
    // text columns this method adds.
    if (!imaRacunarKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `RACUNAR` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
    if (!imaSifrapKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `SIFRAP` int (11) DEFAULT '0' NOT NULL");
    if (!imaPamnazivKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `PAMNAZIV` int (11) DEFAULT '0' NOT NULL");
    if (!imaPamsifraKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `PAMSIFRA` int (11) DEFAULT '0' NOT NULL");
    if (!imaPamsifrapKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `PAMSIFRAP` int (11) DEFAULT '0' NOT NULL");
    if (!imaSkladistaKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `SKLADISTA` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
    if (!imaZabranaKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `ZABRANA` tinyint(1) NOT NULL DEFAULT '0'");
    if (!imaSlikaKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `SLIKA` longblob");
    if (!imaOpisKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `OPIS` varchar(100) NOT NULL DEFAULT ' '");
    // MENADZMENT is added only when the option checked here is on.
    if (!imaMenadzment && Opcija.ukljuceno(Opcija.TRIGEMA)) DataDoCode.izvrsiKod("alter table `korisnik` add column `MENADZMENT` enum ('D','N') DEFAULT 'N' NOT NULL");
    if (!imaEmail) DataDoCode.izvrsiKod("alter table `korisnik` add column `EMAIL` VARCHAR(255) DEFAULT ' ' NOT NULL");
    // The RACUNAR index backs the final lookup of this method, which reads korisnik by RACUNAR.
    sql = "select * from information_schema.STATISTICS where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik' AND INDEX_NAME='RACUNAR'";
    CursorTableModel c_indeks = DataCollector.vratiKursorZa(sql, null);
    if (c_indeks.isEmpty()){
      DataDoCode.izvrsiKod("alter table `korisnik` add index `RACUNAR` (`RACUNAR`)");
    }
    //dodajem u tabelu naslov kolonu GLAVNI
    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='naslov'";
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaGlavniNaslov = false;
    for (int i = 0; i < c_kolone.getRowCount(); i++) {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GLAVNI")) {
        imaGlavniNaslov = true;
        break;
      }
    }
    // GLAVNI defaults to N. vratiNaslovReporta sorts on it, so a title marked D is chosen first.
    if (!imaGlavniNaslov) {
      DataDoCode.izvrsiKod("alter table `naslov` add column `GLAVNI` enum ('D','N') DEFAULT 'N' NOT NULL");
    }
    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='greske'";
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaRacunarGreske = false;
    boolean imaSifkorGreske = false;
    for(int i = 0; i < c_kolone.getRowCount(); i++) {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RACUNAR")) imaRacunarGreske = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) imaSifkorGreske = true;
    }
    if (!imaRacunarGreske) DataDoCode.izvrsiKod("alter table `greske` add column `RACUNAR` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
    // A missing SIFKOR column identifies the older greske layout. The same step turns BR_GRESKE
    // into an AUTO_INCREMENT column and adds six indexes, so all of these run once, together with
    // the new column.
    if (!imaSifkorGreske){
      DataDoCode.izvrsiKod("alter table `greske` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
      DataDoCode.izvrsiKod("alter table `greske` change `BR_GRESKE` `BR_GRESKE` int(11) NOT NULL AUTO_INCREMENT");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `DATUM` (`DATUM`)");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `PORUKA` (`PORUKA`)");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `PROGRAM` (`PROGRAM`)");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `KOD` (`KOD`)");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `RACUNAR` (`RACUNAR`)");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `SIFKOR` (`SIFKOR`)");
    }
    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='prijava'";
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaVerzijaPrijava = false;
    for(int i = 0; i < c_kolone.getRowCount(); i++) {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("VERZIJA")) {
        imaVerzijaPrijava = true;
        break;
      }
    }
    if (!imaVerzijaPrijava) DataDoCode.izvrsiKod("alter table `prijava` add column `VERZIJA`  varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

    //E fiskal
    if (Opcije.aplikacija.startsWith("E_FISKAL")) {
      sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='artikal' AND COLUMN_NAME = 'SIFRA'";
      CursorTableModel c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
      boolean artikalSifraVarchar = false;
      // An empty result, e.g. when the column is not found, leaves the flag false, so the ALTER is
      // still attempted.
      if (! c_kolone_tip.isEmpty()) artikalSifraVarchar = c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar");
      if (!artikalSifraVarchar) DataDoCode.izvrsiKod("alter table `artikal`  change `SIFRA` `SIFRA` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
      
      sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='kasas' AND COLUMN_NAME = 'ARTIKAL'";
      c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
      boolean kasasArtikalVarchar = false;
      if (! c_kolone_tip.isEmpty()) kasasArtikalVarchar = c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar");
      if (!kasasArtikalVarchar) DataDoCode.izvrsiKod("alter table `kasas`  change `ARTIKAL` `ARTIKAL` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

      sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='kasab' AND COLUMN_NAME = 'ARTIKAL'";
      c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
      boolean kasabArtikalVarchar = false;
      if (! c_kolone_tip.isEmpty()) kasabArtikalVarchar = c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar");
      if (!kasabArtikalVarchar) DataDoCode.izvrsiKod("alter table `kasab`  change `ARTIKAL` `ARTIKAL` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

      sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='artikal'";
      c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean imaMerenjeArtikal = false;
      for(int i = 0; i < c_kolone.getRowCount(); i++) {
        if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("MERENJE")) {
          imaMerenjeArtikal = true;
          break;
        }
      }
      // MERENJE is placed right after JM in artikal and defaults to N.
      if (!imaMerenjeArtikal) DataDoCode.izvrsiKod("alter table `artikal` add column `MERENJE` enum ('D','N') DEFAULT 'N' NOT NULL AFTER `JM`");
                
      // Lengths are compared for exact equality, so SERIJA is changed to varchar(50) whether it is
      // shorter or longer, e.g. 30 or 60. NAZIV and IME of korisnik likewise become exactly 100.
      sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'SERIJA'";
      c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean pred_serija_50 = false;
      if (! c_kolone.isEmpty()) pred_serija_50 = c_kolone.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 50;
      if (!pred_serija_50) DataDoCode.izvrsiKod("alter table `pred`  change `SERIJA` `SERIJA` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
      
      sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik' AND COLUMN_NAME = 'NAZIV'";
      c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean korisnik_naziv_100 = false;
      if (! c_kolone.isEmpty()) korisnik_naziv_100 = c_kolone.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 100;
      if (!korisnik_naziv_100) DataDoCode.izvrsiKod("alter table `korisnik`  change `NAZIV` `NAZIV` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

      sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik' AND COLUMN_NAME = 'IME'";
      c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean korisnik_ime_100 = false;
      if (! c_kolone.isEmpty()) korisnik_ime_100 = c_kolone.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 100;
      if (!korisnik_ime_100) DataDoCode.izvrsiKod("alter table `korisnik`  change `IME` `IME` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

      // The ESIR variant adds three discount columns to kasas: a percentage with two decimals, a
      // price with three and an amount with two.
      if (Opcije.aplikacija.equals("E_FISKAL_IS_ESIR")) {
        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='kasas'";
        c_kolone = DataCollector.vratiKursorZa(sql, null);
        boolean imaPopustKasas = false;
        boolean imaPopustCijenaKasas = false;
        boolean imaPopustIznosKasas = false;
        for(int i = 0; i < c_kolone.getRowCount(); i++) {
          if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POPUST")) {
            imaPopustKasas = true;
          }
          if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POPUST_CIJENA")) {
            imaPopustCijenaKasas = true;
          }
          if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POPUST_IZNOS")) {
            imaPopustIznosKasas = true;
          }
        }
        if (!imaPopustKasas) DataDoCode.izvrsiKod("alter table `kasas` add column `POPUST` double (8,2) DEFAULT '0.00' NOT NULL");
        if (!imaPopustCijenaKasas) DataDoCode.izvrsiKod("alter table `kasas` add column `POPUST_CIJENA` double (18,3) DEFAULT '0.000' NOT NULL");
        if (!imaPopustIznosKasas) DataDoCode.izvrsiKod("alter table `kasas` add column `POPUST_IZNOS` double (18,2) DEFAULT '0.00' NOT NULL");

        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='fis_lok'";
        c_kolone = DataCollector.vratiKursorZa(sql, null);
        boolean imaDatumPovezivanjaFis_lok = false;
        for(int i = 0; i < c_kolone.getRowCount(); i++) {
          if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_POVEZIVANJA")) {
            imaDatumPovezivanjaFis_lok = true;
            break;
          }
        }
        // DATUM_POVEZIVANJA and its trigger are created in the same step, so the trigger is
        // dropped and recreated only when the column is first added.
        if (!imaDatumPovezivanjaFis_lok) {
          DataDoCode.izvrsiKod("alter table `fis_lok` add column `DATUM_POVEZIVANJA` date DEFAULT '0001-01-01' NOT NULL");
          //trigger serija promena
          //kad se promeni serija, podesimo samo lokal broj 0
          DataDoCode.izvrsiKod("DROP TRIGGER IF EXISTS `pred_izmjena`");
          // Before any pred update that changes SERIJA, the trigger resets DATUM_POVEZIVANJA to
          // 0001-01-01 for fis_lok rows with SKLAID 0.
          DataDoCode.izvrsiKod("CREATE  /*!50017 DEFINER = 'root'@'localhost' */   TRIGGER `pred_izmjena` BEFORE UPDATE  ON `pred`   FOR EACH ROW BEGIN  IF NEW.SERIJA <> OLD.SERIJA THEN  UPDATE fis_lok SET DATUM_POVEZIVANJA = '0001-01-01' WHERE SKLAID = 0;  END IF;  END;  ;");
        }

        //upisujem podrazumijevani mail servis ako tabela nema redova
        sql = "SELECT * FROM mailservis";
        // A mail service row with SIFRAP 1 and SIFKOR 0 is inserted only when mailservis is empty,
        // so settings edited later are not replaced on the next login. These writes go through
        // DataLink rather than UnosFrame.
        CursorTableModel rs = DataCollector.vratiKursorZa(sql, null);
        if (rs.isEmpty()){
          DataLink.dodajUslov("SIFRAP", 1);
          DataLink.dodajUslov("SIFKOR", 0);
          DataLink.dodajUpis("HOST", "smtp.gmail.com");
          DataLink.dodajUpis("PORT", "587");
          DataLink.dodajUpis("TLS", "D");
          DataLink.dodajUpis("AUTH", "D");
          DataLink.dodajUpis("KORISNIK", "mail.korisnik@mail.example");
          DataLink.dodajUpis("SIFRA", "MAIL_PASSWORD_PLACEHOLDER");
          DataLink.dodajUpis("VREME", new Date());
          DataLink.insertTab("mailservis");
        }
      }
      
    }
    // Java gives && priority over ||. E_FISKAL applications always enter this block. Others need
    // FISKALNA_KASA on and either version S or a device name that starts or ends with ES.
    if (Opcije.aplikacija.startsWith("E_FISKAL") || Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (Opcije.verzija.equalsIgnoreCase("S")
                                                    || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") 
                                                    || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"))) {
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='kupac_opctip'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty()) DataDoCode.izvrsiKod("CREATE TABLE `kupac_opctip` ("
                                  + "  `SIFRA` INT(3) NOT NULL DEFAULT '0',"
                                  + "  `NAZIV` VARCHAR(50) NOT NULL DEFAULT '',"
                                  + "  PRIMARY KEY (`SIFRA`)"
                                  + ") ENGINE=MYISAM DEFAULT CHARSET=" + encoding);
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='kupac_tip'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty()) DataDoCode.izvrsiKod("CREATE TABLE `kupac_tip` ("
                                  + "  `SIFRA` INT(3) NOT NULL DEFAULT '0',"
                                  + "  `NAZIV` VARCHAR(50) NOT NULL DEFAULT '',"
                                  + "  PRIMARY KEY (`SIFRA`)"
                                  + ") ENGINE=MYISAM DEFAULT CHARSET=" + encoding);
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='preuzimanje_tabela'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      // preuzimanje_tabela gets its two rows, naming kupac_tip and kupac_opctip with the column's
      // default date, only in the step that creates the table.
      if (c_tabela.isEmpty()) {
        DataDoCode.izvrsiKod("create table `preuzimanje_tabela` "
                            + " ( `TABELA` VARCHAR(30) NOT NULL DEFAULT ' ', "
                            + " `DATUM_PREUZIMANJA` DATE NOT NULL DEFAULT '0001-01-01',"
                            + "PRIMARY KEY (`TABELA`)) ENGINE=MYISAM DEFAULT CHARSET=utf8");
        
        DataLink.dodajUslov("TABELA", "kupac_tip");
        DataLink.insertTab("preuzimanje_tabela", false);
        DataLink.dodajUslov("TABELA", "kupac_opctip");
        DataLink.insertTab("preuzimanje_tabela", false);
      }
    }
    // Runs after all schema changes, so the prviod check and the final korisnik read see the final
    // layout.
    CursorTableModel rs = UnosFrame.findCol("prviod", "BROJ_OD");
    provjeriPrviOd = !rs.isEmpty();
    // Returns the korisnik rows whose RACUNAR matches the given computer name; callers get an
    // empty model when none match.
    UnosFrame.dodajUslov("RACUNAR", aRacunar);
    return UnosFrame.readTab("korisnik");
  }

// Loading the current user and company, plus the employee coefficient and active-status checks.
public static String[] proveraKorisnika(String aIme, String aLozinka)
{
    // Returns {SIFRA, OVLASCENJE, per-application authority, JAVNA} as strings when a user matches
    // both NAZIV and SIFRA and ZABRANA equals Boolean false; otherwise returns null. The third
    // entry is "0" for SPAJANJE_GODINA, which has no OVL column.
    String[] result = null;
    SystemOut.println("<<<confirmIdentity----" + aIme);
    boolean ima = false;
    UnosFrame.dodajUslov("NAZIV", aIme);
    UnosFrame.dodajUslov("SIFRA", aLozinka);
    CursorTableModel ctm = UnosFrame.readTab("korisnik");
    ima = !ctm.isEmpty();
    // ima is tested first, so an empty model is not asked for ZABRANA. The comparison uses
    // Boolean.equals, so only a value that is Boolean false lets the user in; an Integer 0, for
    // instance, would not.
    result = ima
             && ctm.getValueAt("ZABRANA").equals(false)
             ? new String[]{ctm.getStringAtCol("SIFRA"),
             ctm.getStringAtCol("OVLASCENJE"),
             (!Opcije.aplikacija.equals("SPAJANJE_GODINA")
              ? ctm.getStringAtCol("OVL" + Opcije.aplikacija) : "0"),
             (ctm.getStringAtCol("JAVNA"))} : null;
    SystemOut.println(ima
        ? ("<<<ctm.getStringAtCol(OVL"+Opcije.aplikacija+")----" +
        (!Opcije.aplikacija.equals("SPAJANJE_GODINA")
         ? ctm.getStringAtCol("OVL" + Opcije.aplikacija) : "0"))
                      : "<<<ctm.getStringAtCol(OVL????");
    return result;
}
/**
 * Loads the user by JAVNA when aJavna is not 0, otherwise by SIFRA, into the kor_ fields, and
 * reports whether a row was found. On a miss, every field this method always sets is reset to zero
 * or empty.
 */
public static boolean citajKorisnika(int aJavna, String aSifra)
{
    boolean result = false;
    SystemOut.println("METODA CITANJE KORISNIKA 1: ");
    if (aJavna != 0)
    {
        UnosFrame.dodajUslov("JAVNA", aJavna);
    }
    else
    {
        UnosFrame.dodajUslov("SIFRA", aSifra);
    }
    CursorTableModel ctm = UnosFrame.readTab("korisnik");
    result = !ctm.isEmpty();
    kor_javna =
        result ? ctm.getIntAtCol("JAVNA") : 0;
    kor_sifra =
        result ? ctm.getStringAtCol("SIFRA") : "";
    kor_naziv =
        result ? ctm.getStringAtCol("NAZIV") : "";
    kor_ime =
        result ? ctm.getStringAtCol("IME") : "";
    kor_roditelj =
        result ? ctm.getStringAtCol("RODITELJ") : "";
    kor_jmb =
        result ? ctm.getStringAtCol("JMB") : "";

    // Built only when SKLADISTA holds more than blanks. The list text is inserted as stored, e.g.
    // '2,5' gives '  SIFRA IN(2,5) AND '.
    kor_skladista =
        result
        && ctm.getStringAtCol("SKLADISTA").
        trim().length() > 0
        ? "  SIFRA IN(" +
        ctm.getStringAtCol("SKLADISTA") +
        ") AND " : "";
    // With the Dodatak flag on and the KADROVI application, VRPROM restricts by SIFRA; in every
    // other case it restricts by VRSTA.
    if (Dodatak.piramida() && Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
        kor_vrstePromjene =
                result
                && ctm.getStringAtCol("VRPROM").
                trim().length() > 0
                ? "  SIFRA IN(" +
                ctm.getStringAtCol("VRPROM") +
                ") AND " : "";
    } else {
        kor_vrstePromjene =
                result
                && ctm.getStringAtCol("VRPROM").
                trim().length() > 0
                ? "  VRSTA IN(" +
                ctm.getStringAtCol("VRPROM") +
                ") AND " : "";
    }
    kor_ovlascenje =
        result ? ctm.getIntAtCol("OVLASCENJE") : 0;
    kor_ovlascenje1 =
        result ? ctm.getIntAtCol("OVLASCENJ1") : 0;
    kor_ovl_apl =
        result
        && (!Opcije.aplikacija.equals("SPAJANJE_GODINA"))
        ? ctm.getIntAtCol("OVL" + Opcije.aplikacija) : 0;
    // PUTNIKOD, PUTNIKDO and PERSONALNI_BROJ are read only under this Dodatak check, and DOK_OD
    // and DOK_DO only under the next one. When a check is off, those fields keep their previous
    // values rather than being reset.
    if (Dodatak.piramida())
    {
        kor_putnikOd =
            result ? ctm.getIntAtCol("PUTNIKOD") : 0;
        kor_putnikDo =
            result ? ctm.getIntAtCol("PUTNIKDO") : 0;
        personalni_broj_korisnika = result ? ctm.getIntAtCol("PERSONALNI_BROJ") : 0;

    }
    if (Dodatak.bolnicaSvetiVracevi())
    {
        kor_dokOd =
            result ? ctm.getIntAtCol("DOK_OD") : 0;
        kor_dokDo =
            result ? ctm.getIntAtCol("DOK_DO") : 0;
    }
    kor_opis =
        result ? ctm.getStringAtCol("OPIS") : "";
    return result;

}
/**
 * Same loading as the overload above, but the row must match both SIFRA and NAZIV, and
 * kor_vrstePromjene stays empty for the PRENOS application.
 */
public static boolean citajKorisnika(String aNaziv, String aSifra)
{
    boolean result = false;
    SystemOut.println("METODA CITANJE KORISNIKA 2: ");
    UnosFrame.dodajUslov("SIFRA", aSifra);
    UnosFrame.dodajUslov("NAZIV", aNaziv);
    CursorTableModel ctm = UnosFrame.readTab("korisnik");
    result = !ctm.isEmpty();
    kor_javna =
        result ? ctm.getIntAtCol("JAVNA") : 0;
    kor_sifra =
        result ? ctm.getStringAtCol("SIFRA") : "";
    kor_naziv =
        result ? ctm.getStringAtCol("NAZIV") : "";
    kor_ime =
        result ? ctm.getStringAtCol("IME") : "";
    kor_roditelj =
        result ? ctm.getStringAtCol("RODITELJ") : "";
    kor_jmb =
        result ? ctm.getStringAtCol("JMB") : "";
    kor_skladista =
        result
        && ctm.getStringAtCol("SKLADISTA").
        trim().length() > 0
        ? "  SIFRA IN(" +
        ctm.getStringAtCol("SKLADISTA") +
        ") AND " : "";

    if (Dodatak.piramida() && Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
        kor_vrstePromjene =
                result
                && !Opcije.aplikacija.equalsIgnoreCase("PRENOS")
                && ctm.getStringAtCol("VRPROM").
                trim().length() > 0
                ? "  SIFRA IN(" +
                ctm.getStringAtCol("VRPROM") +
                ") AND " : "";
    } else {
        kor_vrstePromjene =
                result
                && !Opcije.aplikacija.equalsIgnoreCase("PRENOS")
                && ctm.getStringAtCol("VRPROM").
                trim().length() > 0
                ? "  VRSTA IN(" +
                ctm.getStringAtCol("VRPROM") +
                ") AND " : "";
    }
    kor_ovlascenje =
        result ? ctm.getIntAtCol("OVLASCENJE") : 0;
    kor_ovlascenje1 =
        result ? ctm.getIntAtCol("OVLASCENJ1") : 0;
    kor_ovl_apl =
        result
        && (!Opcije.aplikacija.equals("SPAJANJE_GODINA"))
        ? ctm.getIntAtCol("OVL" + Opcije.aplikacija) : 0;
    if (Dodatak.piramida())
    {
        kor_putnikOd =
            result ? ctm.getIntAtCol("PUTNIKOD") : 0;
        kor_putnikDo =
                result ? ctm.getIntAtCol("PUTNIKDO") : 0;
        personalni_broj_korisnika = result ? ctm.getIntAtCol("PERSONALNI_BROJ") : 0;
    }
    if (Dodatak.bolnicaSvetiVracevi())
    {
        kor_dokOd =
            result ? ctm.getIntAtCol("DOK_OD") : 0;
        kor_dokDo =
            result ? ctm.getIntAtCol("DOK_DO") : 0;
    }
    kor_opis =
        result ? ctm.getStringAtCol("OPIS") : "";
    return result;
}
/**
 * Call after a successful citajKorisnika; until then ovlascenje keeps the level of the previous
 * user.
 */
public static void podesiOvlascenje() {
	ovlascenje = kor_ovlascenje;
}
/**
 * Reads the pred row for pred_sifra into the pred_ staging fields and returns whether it exists.
 * Follow it with podesiPreduzece to make the values active.
 */
public static boolean citajPreduzece()
{
    boolean result = false;
    UnosFrame.dodajUslov("SIFRA", pred_sifra);
    CursorTableModel ctm = UnosFrame.readTab("pred");
    result = !ctm.isEmpty();
    pred_naziv =
        result ? ctm.getStringAtCol("NAZIV") : "";
    pred_mjesto =
        result ? ctm.getStringAtCol("MJESTO") : "";
    pred_adresa =
        result ? ctm.getStringAtCol("ADRESA") : "";
    pred_zirorac =
        result ? ctm.getStringAtCol("ZIRORAC") : "";
    pred_zirorackm =
            result ? ctm.getStringAtCol("ZIRORACKM") : "";
    pred_ziroracdm =
            result ? ctm.getStringAtCol("ZIRORACDM") : "";
    pred_zirorac3 =
            result ? ctm.getStringAtCol("ZIRORAC3") : "";
    pred_zirorac4 =
            result ? ctm.getStringAtCol("ZIRORAC4") : "";
    pred_telefon =
        result ? ctm.getStringAtCol("TELEFON") : "";
    pred_email =
        result ? ctm.getStringAtCol("EMAIL") : "";
    pred_identbroj =
        result ? ctm.getStringAtCol("IDENTBROJ") : "";
    pred_maticni =
            result ? ctm.getStringAtCol("MATICNI") : "";
    pred_kapital =
         result ? ctm.getDoubleAtCol("KAPITAL") : 0;
    pred_odnos =
         result ? ctm.getDoubleAtCol("ODNOS") : 0;
    pred_opstina =
        result ? ctm.getStringAtCol("OPSTINA") : "";
    pred_godina =
        result ? ctm.getIntAtCol("GODINA") : 0;
    pred_boja =
        result ? ctm.getIntAtCol("BOJA") : 0;
    pred_pdv =
        result ? ctm.getBoolEunAtCol("PDV") : false;
       pred_pdv_broj =
           result ? ctm.getStringAtCol("PDVBROJ") : "";
       // ENTITET, WEBADRESA, APIKEY, GLNBROJ, GFS and INDIKATOR_DJELATNOSTI are read only under
       // the version or application checks that match the columns present, and are left empty or 0
       // otherwise.
       pred_entitet =
           (Opcije.verzija.equalsIgnoreCase("B") && result) ? ctm.getStringAtCol("ENTITET") : "";
       pred_opis1 =
           result ? ctm.getStringAtCol("OPIS1") : "";
       pred_opis2 =
           result ? ctm.getStringAtCol("OPIS2") : "";
    pred_vlasnik =
           result ? ctm.getStringAtCol("VLASNIK") : "";
    pred_serija =
           result ? ctm.getStringAtCol("SERIJA") : "";
    pred_webadresa =
           (Opcije.verzija.equalsIgnoreCase("S") && result) ? ctm.getStringAtCol("WEBADRESA") : "";
    pred_apikey =
           (Opcije.verzija.equalsIgnoreCase("S") && result) ? ctm.getStringAtCol("APIKEY") : "";
    pred_gln =
            (Opcije.verzija.equalsIgnoreCase("S") && result) ? ctm.getStringAtCol("GLNBROJ") : "";
    pred_gfs = (Opcije.aplikacija.equalsIgnoreCase("LD") && result) ? ctm.getIntAtCol("GFS") : 0;
    pred_indikator_djelatnosti = (Opcije.aplikacija.equalsIgnoreCase("LD") && result)
            ? ctm.getIntAtCol("INDIKATOR_DJELATNOSTI") : 0;
   // OPIS3 to OPIS5 are read only under this Dodatak check; otherwise those fields keep their
   // earlier values.
   if (Dodatak.bn_televizija())
    {
        pred_opis3 =
            result ? ctm.getStringAtCol("OPIS3") : "";
        pred_opis4 =
            result ? ctm.getStringAtCol("OPIS4") : "";
        pred_opis5 =
            result ? ctm.getStringAtCol("OPIS5") : "";
    }

    return result;
}


//**** OPCKOR POCETAK
public static boolean citajOpckor()
{
    // Reads opckor without any condition. When the table has no rows it returns false with all
    // five switches off.
    boolean result = false;
    CursorTableModel ctm = UnosFrame.readTab("opckor");
    result = !ctm.isEmpty();
    opckor_zirstampa1 = result ? ctm.getBoolIntAtCol("ZIRSTAMPA1") : false;
    opckor_zirstampa2 = result ? ctm.getBoolIntAtCol("ZIRSTAMPA2") : false;
    opckor_zirstampa3 = result ? ctm.getBoolIntAtCol("ZIRSTAMPA3") : false;
    opckor_zirstampa4 = result ? ctm.getBoolIntAtCol("ZIRSTAMPA4") : false;
    opckor_zirstampa5 = result ? ctm.getBoolIntAtCol("ZIRSTAMPA5") : false;
    return result;
}
/**
 * Returns false without writing while Opcije.replikacija is set. Otherwise it writes the five
 * switches as 1 or 0 and returns insertTab's result; postojiSlog is passed through unchanged.
 */
public static boolean upisiOpckor(boolean postojiSlog)
{
    if (Opcije.replikacija)
    {
        return false;
    }
    boolean result = false;
    UnosFrame.dodajUpis("ZIRSTAMPA1", opckor_zirstampa1 ? 1 : 0);
    UnosFrame.dodajUpis("ZIRSTAMPA2", opckor_zirstampa2 ? 1 : 0);
    UnosFrame.dodajUpis("ZIRSTAMPA3", opckor_zirstampa3 ? 1 : 0);
    UnosFrame.dodajUpis("ZIRSTAMPA4", opckor_zirstampa4 ? 1 : 0);
    UnosFrame.dodajUpis("ZIRSTAMPA5", opckor_zirstampa5 ? 1 : 0);
    result = UnosFrame.insertTab("opckor", postojiSlog);
    return result;
}
//**** OPCKOR KRAJ

public static double koef = 0;
/**
 * koef and datumKoef are the outputs of CitanjeKoef: the coefficient in force today and the start
 * date of its row, or 0 and null when none applies.
 */
public static Date datumKoef = null;
/**
 * datumOd, datumDo, proc_broj_dana_u_mesecu, punaOd and punaDo are working fields shared by the
 * service-length methods and SetBrojDana. Each calculation overwrites them, and odgovorESIR also
 * writes datumDo.
 */
private static Date datumOd = null;                 // Pocetak perioda
private static Date datumDo = null;     // Kraj perioda
private static int proc_broj_dana_u_mesecu = 0;
private static boolean punaOd = false;
private static boolean punaDo = false;
/**
 * ukGodina, ukMesec and ukDan hold the period computed by the last tacanProracun or
 * proracunSaZaokruzivanjem call.
 */
public static int ukGodina = 0;
public static int ukMesec = 0;
public static int ukDan = 0;
/**
 * Company service, previous service and their total, each split into years, months and days.
 */
public static int stazUFirmiGodina, stazUFirmiMesec, stazUFirmiDan;
public static int prethodniStazGodina, prethodniStazMesec, prethodniStazDan;
public static int ukStazGodina, ukStazMesec, ukStazDan;

/**
 * Reads every koef row of the employee and keeps the one in force today. A row counts when today
 * is after DATUMOD. If its DATUMDO is a real date, today must also be before it, and the method
 * then returns at once. Rows without an end date are taken but the loop continues, so a later
 * matching row replaces them. Example: rows (start 2020, no end, 1.2) and (start 2023, end in a
 * future year, 1.5) finish with 1.5.
 */
public static void CitanjeKoef(int aRadnikId) {
    //*** Cita koeficijent koji treba primeniti pri obracunu plata
    koef = 0;
    datumKoef = null;

    UnosFrame.dodajUslov("RADNIKID", aRadnikId);
    CursorTableModel rs = UnosFrame.readTab("koef");
    if (rs.isEmpty()) {
        koef = 0;
        datumKoef = null;
    }

    for (int i = 0; i < rs.getRowCount(); i++)
    {
        if (new Date().after(rs.getDateAtCol(i, "DATUMOD")))
        {
            SystemOut.println("-----------------------DATUMDO="+rs.getDateAtCol(i, "DATUMDO"));
            // 01.01.0001 is the empty-date value used as the column default in the tables created
            // here, so an end date after it is a real one.
            if (rs.getDateAtCol(i, "DATUMDO").after(Util.strToDate("01.01.0001"))) {
                if (new Date().before(rs.getDateAtCol(i, "DATUMDO")))
                {
                    koef = rs.getDoubleAtCol(i, "KOEF");
                    datumKoef = rs.getDateAtCol(i, "DATUMOD");
                    SystemOut.println("-----------------------KOEF1111111="+koef);
                    return;
                }
            } else {
                koef = rs.getDoubleAtCol(i, "KOEF");
                datumKoef = rs.getDateAtCol(i, "DATUMOD");
                SystemOut.println("-----------------------KOEF2222222="+koef);
            }
        }
    }
}
/**
 * Tells whether the employee counts as active in the given month, judged on its last day, e.g.
 * 2024 and 2 give 29.02.2024. The employee must be hired on or before that day; with the bivfirm
 * option, a current-company bivfirm period covering the day also counts. A dismissed employee
 * (OTPUST='D') stays active if DATODL is on or after that day or falls in the same month and year.
 */
public static boolean radnikAktivan(int aRadnikID, int aGodina, int aMjesec) {
    // Builds dd.MM.yyyy with a two-digit month, so month 3 becomes 03.
    Date datumZavMjes = Util.strToDate(SetBrojDana(aGodina, aMjesec) + "." +
                    (aMjesec < 10 ? "0" + aMjesec : aMjesec) + "." + aGodina);
    // Parameters are added in placeholder order: the ID, the hire-date bound, the extra bivfirm
    // date only when that option is on, the DATODL bound, then month and year.
    ArrayList<Object> params = new ArrayList<>();
    params.add(aRadnikID);

    params.add(datumZavMjes);
    params.add(datumZavMjes);
    if (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)) {
        params.add(datumZavMjes);
    }

    // The +1 and +1900 turn Util's month and year into the calendar numbers that the SQL compares
    // with MONTH() and YEAR().
    params.add(Util.getMonth(datumZavMjes) + 1);
    params.add(Util.getYear(datumZavMjes) + 1900);
    String sql = "SELECT SIFRA " +
            " FROM radnici R WHERE  ID=? " +
            (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA) ?
                    " AND (DATZAP<=? OR ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) " :
                    " AND DATZAP<=? ") +
            "AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),SIFRA<>0)";

    // The employee is active when the query returns at least one row.
    return !DataCollector.vratiKursorZa(sql, params).isEmpty();
}



    // Service-length computations: results come back through static fields. Each computation
    // zeroes and overwrites them, so read them before starting another one.
    
       public static void proracunStazaFirmaBivfirm(int aRadnikID, Date aDoDatuma){
           // Combines company and previous service up to aDoDatuma from radnici and bivfirm. If
           // the hire date is on or before aDoDatuma, the radnici period is company service,
           // radnici GODINA, MESEC and DAN are previous service, and only SADFIRMA='D' bivfirm
           // rows are added. Otherwise every bivfirm period starting by aDoDatuma is taken.
           datumOd = null;
           datumDo = null;
           proc_broj_dana_u_mesecu = 0;
           punaOd = false;
           punaDo = false;
           ukGodina = 0;
           ukMesec = 0;
           ukDan = 0;
           stazUFirmiGodina = 0;
           stazUFirmiMesec = 0;
           stazUFirmiDan = 0;
           prethodniStazGodina = 0;
           prethodniStazMesec = 0;
           prethodniStazDan = 0;
           ukStazGodina = 0;
           ukStazMesec = 0;
           ukStazDan = 0;
           UnosFrame.dodajUslov("ID", aRadnikID);
                CursorTableModel rs = UnosFrame.readTab("radnici");
                boolean result = !rs.isEmpty();
                Date datzap = result ? rs.getDateAtCol("DATZAP") : null;
                Date datodl = result ? rs.getDateAtCol("DATODL") : null;
                // The radnici period counts only when the hire date is known and not after
                // aDoDatuma. It ends at the earlier of DATODL and aDoDatuma.
                if (datzap != null) {
                   if (!datzap.after(aDoDatuma)) {
                      // tacanProracun zeroes every result field itself, which is why the
                      // previous-service values are assigned only after this call.
                      tacanProracun(datzap,datodl != null ? (datodl.after(aDoDatuma) ? aDoDatuma : datodl) : aDoDatuma);
                      prethodniStazGodina = result ? rs.getIntAtCol("GODINA") : 0;
                      prethodniStazMesec = result ? rs.getIntAtCol("MESEC") : 0;
                      prethodniStazDan = result ? rs.getIntAtCol("DAN") : 0; 
                      ukStazGodina += prethodniStazGodina;
                      ukStazMesec += prethodniStazMesec;
                      ukStazDan += prethodniStazDan;
                   }
                }
                SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
                stazUFirmiGodina = ukGodina;
                stazUFirmiMesec = ukMesec;
                stazUFirmiDan = ukDan;
                // ukStaz receives the radnici amounts here, before the bivfirm loop. Bivfirm
                // amounts are added to ukStaz inside the loop only when the hire date lies after
                // aDoDatuma.
                ukStazGodina += stazUFirmiGodina;
                ukStazMesec += stazUFirmiMesec;
                ukStazDan += stazUFirmiDan;
                ArrayList<Object> params = new ArrayList<>();
                params.add(aRadnikID);
                params.add(aDoDatuma);
                // When the radnici period counted, only SADFIRMA='D' periods are added; otherwise
                // every period starting on or before aDoDatuma is taken.
                String sql = "SELECT * FROM bivfirm WHERE RADNIKID = ? " + (datzap != null && !datzap.after(aDoDatuma) ? "AND SADFIRMA='D' " : "") + "AND DATPOC <= ?";
                rs = DataCollector.vratiKursorZa(sql, params);
                for (int i = 0; i < rs.getRowCount(); i++) {
                   // A period still running at aDoDatuma (DATZAV after it) is counted in days from
                   // DATPOC to aDoDatuma. A finished period uses its stored STAZ value.
                   if (rs.getDateAtCol(i, "DATZAV").after(aDoDatuma)) {
                     int brojDana = brojDanaOdDo(rs.getDateAtCol(i, "DATPOC"), aDoDatuma);
                     if (rs.getStringAtCol(i, "SADFIRMA").equalsIgnoreCase("D")) {
                        stazUFirmiDan += brojDana;
                     }else {
                        prethodniStazDan += brojDana;
                     }
                     SystemOut.println("brojDana------>" + brojDana);
                     if (datzap != null) {
                         if (datzap.after(aDoDatuma)) {
                             ukStazDan += brojDana;
                         }
                     }
                   } else {
                     SystemOut.println("STAZ------>" + rs.getStringAtCol(i, "STAZ"));
                     // STAZ is read as six digits, two each for years, months and days: '051003'
                     // gives 5 years, 10 months and 3 days. A part that is not a number counts as
                     // 0.
                     int brGodina = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(0,2), 0);
                     int brMjeseci = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(2,4), 0);
                     int brDana = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(4,6), 0);
                     if (rs.getStringAtCol(i, "SADFIRMA").equalsIgnoreCase("D")) {
                        stazUFirmiGodina += brGodina;
                        stazUFirmiMesec += brMjeseci;
                        stazUFirmiDan += brDana;
                        SystemOut.println("stazUFirmiGodina------>" + stazUFirmiGodina);
                        SystemOut.println("stazUFirmiMesec------>" + stazUFirmiMesec);
                        SystemOut.println("stazUFirmiDan------>" + stazUFirmiDan);
                     } else {
                        prethodniStazGodina += brGodina;
                        prethodniStazMesec += brMjeseci;
                        prethodniStazDan += brDana;
                        SystemOut.println("prethodniStazGodina------>" + prethodniStazGodina);
                        SystemOut.println("prethodniStazMesec------>" + prethodniStazMesec);
                        SystemOut.println("prethodniStazDan------>" + prethodniStazDan);
                     }
                     if (datzap != null) {
                        if (datzap.after(aDoDatuma)) {
                            ukStazGodina += brGodina;
                            ukStazMesec += brMjeseci;
                            ukStazDan += brDana;
                        }
                    }
                  }   
                }
                 SystemOut.println("proracunStazaFirmaBivfirm---stazUFirmiGodina=" + stazUFirmiGodina + "     stazUFirmiMesec= " + stazUFirmiMesec + "--------stazUFirmiDan=" + stazUFirmiDan);  
                 // The carry uses 30-day months and 12-month years: 47 days become 1 more month
                 // and 17 days, and 14 months become 1 year and 2 months. Previous service is not
                 // normalised in this method.
                 stazUFirmiMesec += stazUFirmiDan / 30;
                 stazUFirmiDan = stazUFirmiDan % 30;
                 stazUFirmiGodina += stazUFirmiMesec / 12;
                 stazUFirmiMesec = stazUFirmiMesec % 12;
                 ukStazMesec += ukStazDan / 30;
                 ukStazDan = ukStazDan % 30;
                 ukStazGodina += ukStazMesec / 12;
                 ukStazMesec = ukStazMesec % 12;
                 SystemOut.println("proracunStazaFirmaBivfirm----stažGodina=" + stazUFirmiGodina + "     stazMesec= " + stazUFirmiMesec + "-----------------DAN=" + stazUFirmiDan);
                 SystemOut.println("proracunStazaFirmaBivfirm preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
                 SystemOut.println("proracunStazaFirmaBivfirm ukStazGodina=" + ukStazGodina + "     ukStazMesec= " + ukStazMesec + "-----------------DAN" + ukStazDan);
       }
    
    /**
     * Computes service up to aDoDatuma. The radnici period, ending at the earlier of DATODL and
     * aDoDatuma, is company service. Previous service is radnici GODINA, MESEC and DAN plus the
     * dod_staz additions.
     */
    public static void ProracunStaza(int aRadnikID, Date aDoDatuma) {
        datumOd = null;
        datumDo = null;
        proc_broj_dana_u_mesecu = 0;
        punaOd = false;
        punaDo = false;
        ukGodina = 0;
        ukMesec = 0;
        ukDan = 0;
        stazUFirmiGodina = 0;
        stazUFirmiMesec = 0;
        stazUFirmiDan = 0;
        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;
        ukStazGodina = 0;
        ukStazMesec = 0;
        ukStazDan = 0;
        UnosFrame.dodajUslov("ID", aRadnikID);
        CursorTableModel rs = UnosFrame.readTab("radnici");
        boolean result = !rs.isEmpty();
        Date datzap = result ? rs.getDateAtCol("DATZAP") : null;
        Date datodl = result ? rs.getDateAtCol("DATODL") : null;
        // This call must come before the previous-service assignments, because tacanProracun
        // zeroes them.
        tacanProracun(datzap,datodl != null ? (datodl.after(aDoDatuma) ? aDoDatuma : datodl) : aDoDatuma);
        prethodniStazGodina = result ? rs.getIntAtCol("GODINA") : 0;
        prethodniStazMesec = result ? rs.getIntAtCol("MESEC") : 0;
        prethodniStazDan = result ? rs.getIntAtCol("DAN") : 0; 
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        stazUFirmiGodina = ukGodina;
        stazUFirmiMesec = ukMesec;
        stazUFirmiDan = ukDan;
        ArrayList<Object> params = new ArrayList<>();
        // Parameters follow the placeholders: the year for M.GODINA<=?, the year and month for the
        // IF, then the employee. The IF keeps every month of earlier years but only months up to
        // the given one in the final year.
        params.add(aDoDatuma.getYear() + 1900);
        params.add(aDoDatuma.getYear() + 1900);
        params.add(aDoDatuma.getMonth() + 1);
        params.add(aRadnikID);
        String sql = "SELECT (SUM(D.DOD_MJES))DODATOM,"
                   + "(SUM(D.DOD_DAN))DODATOD "
                   + "FROM dod_staz D  LEFT OUTER JOIN mesec M ON D.MESECID=M.ID "
                   + "WHERE  M.GODINA<=?  AND IF(M.GODINA=?,M.MESEC<=?,M.MESEC<>0) AND D.RADNIKID=?  "
                   + "GROUP BY D.RADNIKID";
        rs = DataCollector.vratiKursorZa(sql, params);
        // Without dod_staz rows both additions are 0.
        int dodatom = !rs.isEmpty() ? rs.getIntAtCol("DODATOM") : 0;
        int dodatod = !rs.isEmpty() ? rs.getIntAtCol("DODATOD") : 0;
        // Added months and days are folded separately: DODATOM 27 and DODATOD 45 give 2 years, 3 +
        // 1 = 4 months and 15 days.
        int radnici_godina = dodatom / 12;
        int radnici_mesec = dodatom % 12;
        radnici_mesec += dodatod / 30;
        int radnici_dan = dodatod % 30;
        prethodniStazGodina += radnici_godina;
        prethodniStazMesec += radnici_mesec;
        prethodniStazDan += radnici_dan; 
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        // Totals are summed first and then normalised with 30-day months and 12-month years, so
        // prethodniStazMesec may itself be 12 or more.
        ukStazGodina = stazUFirmiGodina + prethodniStazGodina;
        ukStazMesec = stazUFirmiMesec + prethodniStazMesec;
        ukStazDan = stazUFirmiDan + prethodniStazDan;
        ukStazMesec += ukStazDan / 30;
        ukStazDan = ukStazDan % 30;
        ukStazGodina += ukStazMesec / 12;
        ukStazMesec =  ukStazMesec % 12;
        SystemOut.println("stažGodina=" + stazUFirmiGodina + "     stazMesec= " + stazUFirmiMesec + "-----------------DAN" + stazUFirmiDan);
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        SystemOut.println("stažGodina=" + ukStazGodina + "     ukStazMesec= " + ukStazMesec + "-----------------DAN" + ukStazDan);
    }

    /**
     * Variant without a cut-off date. The radnici period ends at DATODL, or today when DATODL is
     * null. Previous service is the sum of every bivfirm STAZ, limited to SADFIRMA='D' rows when
     * aFirma is true.
     */
    public static void ProracunStaza1(int aRadnikID, boolean aFirma) {
        datumOd = null;
        datumDo = null;
        proc_broj_dana_u_mesecu = 0;
        punaOd = false;
        punaDo = false;
        ukGodina = 0;
        ukMesec = 0;
        ukDan = 0;
        stazUFirmiGodina = 0;
        stazUFirmiMesec = 0;
        stazUFirmiDan = 0;
        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;
        ukStazGodina = 0;
        ukStazMesec = 0;
        ukStazDan = 0;
        UnosFrame.dodajUslov("ID", aRadnikID);
        CursorTableModel rs = UnosFrame.readTab("radnici");
        boolean result = !rs.isEmpty();
        Date datzap = result ? rs.getDateAtCol("DATZAP") : null;
        Date datodl = result ? rs.getDateAtCol("DATODL") : null;
        tacanProracun(datzap, (datodl == null) ? new Date() : datodl);
        stazUFirmiGodina = ukGodina;
        stazUFirmiMesec = ukMesec;
        stazUFirmiDan = ukDan;
        UnosFrame.dodajUslov("RADNIKID", aRadnikID);
        if (aFirma == true){
           UnosFrame.dodajUslov("SADFIRMA", "D");
        } 
        rs = UnosFrame.readTab("bivfirm");
        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;
        // Each bivfirm STAZ is split as two digits each of years, months and days and added up
        // before any carry.
        for (int i = 0; i < rs.getRowCount(); i++) {
          int prethodniStazGodina1 = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(0,2), 0);
          prethodniStazGodina += prethodniStazGodina1;
          int prethodniStazMesec1 = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(2,4), 0);
          prethodniStazMesec += prethodniStazMesec1;
          int prethodniStazDan1 = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(4,6), 0);
          prethodniStazDan += prethodniStazDan1;
        }
        // Previous service is normalised before the total is formed, e.g. 40 days become 1 month
        // and 10 days.
        prethodniStazMesec += prethodniStazDan / 30;
        prethodniStazDan = prethodniStazDan % 30;
        prethodniStazGodina += prethodniStazMesec / 12;
        prethodniStazMesec =  prethodniStazMesec % 12;
        SystemOut.println("stažGodina=" + stazUFirmiGodina + "     stazMesec= " + stazUFirmiMesec + "-----------------DAN" + stazUFirmiDan);
        ukStazGodina = stazUFirmiGodina + prethodniStazGodina;
        ukStazMesec = stazUFirmiMesec + prethodniStazMesec;
        ukStazDan = stazUFirmiDan + prethodniStazDan;
        ukStazMesec += ukStazDan / 30;
        ukStazDan = ukStazDan % 30;
        ukStazGodina += ukStazMesec / 12;
        ukStazMesec =  ukStazMesec % 12;
    }

    /**
     * Dispatches on the rounding flag; both branches write ukGodina, ukMesec and ukDan and reset
     * the other result fields.
     */
    public static void ProracunStaza1(Date aDatum1, Date aDatum2, boolean aZaokruzivanjeNa30) {
        if (aZaokruzivanjeNa30) {
            proracunSaZaokruzivanjem(aDatum1, aDatum2);
        }
        if (!aZaokruzivanjeNa30) {
            tacanProracun(aDatum1, aDatum2);
        }
    }
    

    /**
     * Approximates the period from a day count, using 30-day months and 360-day years.
     */
    public static void proracunSaZaokruzivanjem(Date aDatum1, Date aDatum2) {
        datumOd = null;
        datumDo = null;
        proc_broj_dana_u_mesecu = 0;
        punaOd = false;
        punaDo = false;
        ukGodina = 0;
        ukMesec = 0;
        ukDan = 0;
        stazUFirmiGodina = 0;
        stazUFirmiMesec = 0;
        stazUFirmiDan = 0;
        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;
        ukStazGodina = 0;
        ukStazMesec = 0;
        ukStazDan = 0;
        SystemOut.println("----EEEEEEEEEEEEEEEEEEEEBBBBBBBBBBBBBBBBB");
        SystemOut.println("----DATUM1=" + Util.formatDate(aDatum1) + "-----DATUM2" + Util.formatDate(aDatum2));
        SystemOut.println("----DATUM1GOD=" + (aDatum1.getYear() + 1900) + "-----DATUM2GOD" + (aDatum2.getYear() + 1900));
        SystemOut.println("----DATUM1MESEC=" + (aDatum1.getMonth() + 1) + "-----DATUM2MESEC" + (aDatum2.getMonth() + 1));
        long datum2 = 0;
        // For LD the end date moves to the last day of its month, e.g. 10.02.2023 becomes
        // 28.02.2023. Other applications keep the date as given.
        if (Opcije.aplikacija.equalsIgnoreCase("LD")){
            datum2 = Util.strToDate(SetBrojDana(aDatum2) + "." + (aDatum2.getMonth() + 1 < 10 ? "0" + (aDatum2.getMonth() + 1) : (aDatum2.getMonth() + 1)) + "." + (aDatum2.getYear() + 1900)).getTime();
        }
        if (!Opcije.aplikacija.equalsIgnoreCase("LD")){
            SystemOut.println("--------KADROVI");
            datum2 = aDatum2.getTime();
        }
        // Whole days between the two instants, rounded.
        int dani = (int) Math.round((datum2 - aDatum1.getTime()) / (1000.0 * 3600 * 24));
        SystemOut.println("-------------------MILISEC1=" + aDatum2.getTime() + "-" + aDatum1.getTime() + "=" + (aDatum2.getTime() - aDatum1.getTime()));
        SystemOut.println("-------------------DANI=" + dani);
        // The day count splits into 360-day years and 30-day months: 800 days give 2 years, the
        // remaining 80 give 2 months, and 20 days are left. The rounding above absorbs a one-hour
        // daylight-saving shift in the millisecond difference.
        ukGodina = dani / 360;
        ukMesec = (dani - (ukGodina * 360)) / 30;
        ukDan = dani - (ukGodina * 360) - (ukMesec * 30);
    }

    /**
     * Exact calendar difference of two dates, with the end day included. A start on 1 January
     * counts its whole year; otherwise the rest of the start year is counted in months and days,
     * and whole years begin with the next year. An end on 31 December closes its year; otherwise
     * the months and days of the end year are added.
     */
    public static void tacanProracun(Date aDatum1, Date aDatum2) {
        SystemOut.println("-------------aDatum1=" + aDatum1 + ": " + ukMesec + ": aDatum2=" + aDatum2);
        datumOd = null;
        datumDo = null;
        proc_broj_dana_u_mesecu = 0;
        punaOd = false;
        punaDo = false;
        ukGodina = 0;
        ukMesec = 0;
        ukDan = 0;
        stazUFirmiGodina = 0;
        stazUFirmiMesec = 0;
        stazUFirmiDan = 0;
        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;
        ukStazGodina = 0;
        ukStazMesec = 0;
        ukStazDan = 0;
        datumOd = aDatum1;
        datumDo = aDatum2;
        int godinaOd = 0;
        int mesecOd = 0;
        int danOd = 0;
        int godinaDo = 0;
        int mesecDo = 0;
        int danDo = 0;
        godinaOd = datumOd.getYear() + 1900;
        mesecOd = datumOd.getMonth() + 1;
        // The day comes from the first two characters of Util.formatDate, so that format must
        // begin with a two-digit day.
        danOd = NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(0, 2), 0);

        godinaDo = datumDo.getYear() + 1900;
        mesecDo = datumDo.getMonth() + 1;
        danDo = NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(0, 2), 0);

        //DA LI JE DATUM OD POCETAK GODINE ILI PREOSTALI DIO------
        if (mesecOd == 1 && danOd == 1) {
            punaOd = true;
        } else {
            godinaOd += 1;
            punaOd = false;
        }
        //DA LI JE DATUM DO POSLJEDNJI DAN U GODINI ILI PROTEKLI PERIOD-
        if (mesecDo == 12 && danDo == 31) {
            godinaDo += 1;
            punaDo = true;
        } else {
            punaDo = false;
        }
        // Example 15.03.2020 to 10.08.2023. The start year becomes 2021, so ukGodina = 2023 - 2021
        // = 2. ukMesec is 12 - 3 = 9 and ukDan 31 - 15 + 1 = 17. Then ukMesec becomes 9 + 7 = 16
        // and ukDan 17 + 10 = 27. 27 < 31 keeps the days, and 16 months carry to give 3 years, 4
        // months and 27 days.
        ukGodina = godinaDo - godinaOd;
        ukMesec = 0;
        ukDan = 0;

        if (punaOd == false) {
            ukMesec = 12 - mesecOd;
            // A start on the 1st counts its whole month instead of days, e.g. 01.03 adds 12 - 3 +
            // 1 = 10 months.
            if (danOd != 1) {
                ukDan = SetBrojDana(datumOd) - danOd + 1;
            } else {
                ukMesec += 1;
            }
        }
        if (punaDo == false) {
            ukMesec += mesecDo - 1;
            ukDan += danDo;
        }

        // Day overflow is compared with the length of the start month, e.g. 31 for a March start,
        // and carries one month.
        if (ukDan >= SetBrojDana(datumOd)) {
            ukMesec += 1;
            ukDan -= SetBrojDana(datumOd);
        }

        if (ukMesec >= 12) {
            ukGodina += 1;
            ukMesec -= 12;
        }
        SystemOut.println("-------------GG:MM:DD" + ukGodina + ":" + ukMesec + ":" + ukDan);
    }

    /**
     * Number of days in the month of the date. February has 29 days in years divisible by 4, e.g.
     * 2024, and 28 otherwise. The result is also stored in proc_broj_dana_u_mesecu.
     */
    public static int SetBrojDana(Date aDatum) {
        switch (aDatum.getMonth() + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                proc_broj_dana_u_mesecu = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                proc_broj_dana_u_mesecu = 30;
                break;
            case 2:
                if ((aDatum.getYear() + 1900) % 4 == 0) {
                    proc_broj_dana_u_mesecu = 29;
                } else {
                    proc_broj_dana_u_mesecu = 28;
                }
        }
        return proc_broj_dana_u_mesecu;
    }

    /**
     * Same table for a year and a 1-based month. A month outside 1 to 12 matches no case and
     * returns the value that the previous call left in proc_broj_dana_u_mesecu.
     */
    public static int SetBrojDana(int aGodina, int aMjesec) {
        switch (aMjesec) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                proc_broj_dana_u_mesecu = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                proc_broj_dana_u_mesecu = 30;
                break;
            case 2:
                if (aGodina % 4 == 0) {
                    proc_broj_dana_u_mesecu = 29;
                } else {
                    proc_broj_dana_u_mesecu = 28;
                }
        }
        return proc_broj_dana_u_mesecu;
    }    
    
      /**
       * Whole days from aDatumOd to aDatumDo, negative when the start is later. Returns 0 when
       * either date is null or formats as empty. Both dates are rebuilt from their formatted day
       * plus a fixed time, so any time of day is ignored.
       */
      public static int brojDanaOdDo(Date aDatumOd, Date aDatumDo){
         if (aDatumOd == null || aDatumDo == null || Util.formatDate(aDatumOd).length() == 0 || Util.formatDate(aDatumDo).length() == 0) return 0;
         // The start gets 03:00 unless it is after the end, then 04:00; the end always gets 04:00.
         // A forward span is therefore whole days plus one hour, and truncation still yields the
         // day count if daylight saving shortens or lengthens it by an hour: 01.03 to 05.03 gives
         // 4.
         Date datumOd = Util.strToDateTime(Util.formatDate(aDatumOd) + (aDatumOd.after(aDatumDo) ? " u 04:00:00" : " u 03:00:00"));
         Date datumDo = Util.strToDateTime(Util.formatDate(aDatumDo) + " u 04:00:00");
         return (int) (((datumDo.getTime() - datumOd.getTime()) / 1000 / 24 )/ 3600);
      }

    /**
     * Counts Monday-to-Friday days starting at aDatumOd for brojDanaOdDo days, so the end date
     * itself is not counted. Monday 01.01.2024 to Monday 08.01.2024 spans 7 days and gives 5. A
     * null date throws IllegalArgumentException, and a start after the end gives a negative limit,
     * which Stream.limit also rejects.
     */
    public static long brojRadnihDanaOdDo(Date aDatumOd, Date aDatumDo)
    {
        if (aDatumOd != null && aDatumDo != null)
        {
            Predicate<Date> datumVikenda = date -> Util.getDayOfWeek(date) == Calendar.SATURDAY || Util.getDayOfWeek(date) == Calendar.SUNDAY;
            long brojDana = Procedure.brojDanaOdDo(aDatumOd, aDatumDo);
            long brojRadnihDana = Stream.iterate(aDatumOd, date -> Util.dateAddDays(date, 1)).limit(brojDana).filter(datumVikenda.negate()).count();
            return brojRadnihDana;
        } else
        {
            throw new IllegalArgumentException("Invalid method argument(s) to " + "brojRadnihDanaOdDo(" + aDatumOd + "," + aDatumDo + ")");
        }
    }

    /**
     * Checks every JMBG in porez_p and shows one dialog per failing row, listing all its problems
     * with SIFRA, PREZIME and IME. Returns false if any row failed.
     */
    public static boolean provjeraJMBG(Component aParent)
    {
        boolean result = true;
        String sql = "SELECT SIFRA,PREZIME,IME,JMBG FROM porez_p  ";
        CursorTableModel porez_p1 = DataCollector.vratiKursorZa(sql, null);

        for (int i = 0; i < porez_p1.getRowCount(); i++)
        {
            String greska = "";
            String jmbgw = porez_p1.getStringAtCol(i, "JMBG");
            // A length other than 13 is reported on its own and the row is skipped, since the
            // digit checks below read all 13 positions.
            if (jmbgw.length() != 13)
            {
                greska += "JMBG je manji od 13 cifrara,";
                result = false;
                SwingUtil.prikaziNeispravanUnos(aParent, "KONTROLA JMBG: \n" + greska + "\n" + porez_p1.getIntAtCol(i, "SIFRA") + " "
                        + porez_p1.getStringAtCol(i, "PREZIME") + " "
                        + porez_p1.getStringAtCol(i, "IME"));
                continue;
            }
            int digit1 = Integer.valueOf(jmbgw.substring(0, 1));
            int digit2 = Integer.valueOf(jmbgw.substring(1, 2));
            int digit3 = Integer.valueOf(jmbgw.substring(2, 3));
            int digit4 = Integer.valueOf(jmbgw.substring(3, 4));
            int digit5 = Integer.valueOf(jmbgw.substring(4, 5));
            int digit6 = Integer.valueOf(jmbgw.substring(5, 6));
            int digit7 = Integer.valueOf(jmbgw.substring(6, 7));
            int digit8 = Integer.valueOf(jmbgw.substring(7, 8));
            int digit9 = Integer.valueOf(jmbgw.substring(8, 9));
            int digit10 = Integer.valueOf(jmbgw.substring(9, 10));
            int digit11 = Integer.valueOf(jmbgw.substring(10, 11));
            int digit12 = Integer.valueOf(jmbgw.substring(11, 12));
            int digit13 = Integer.valueOf(jmbgw.substring(12));

            // The fifth digit must be 0 or 9, as it is the first digit of the three-digit year.
            if (!(digit5 == 0 || digit5 == 9))
            {
                greska += "Godina nije u XX ili XXI vijeku,";
            }
            // Rebuilds the birth date from digits 1-2 (day), 3-4 (month) and 5-7 (year); 9xx maps
            // to 1xxx and 0xx to 2xxx. For example 010599 gives 1.5.1990, since the numbers are
            // not zero-padded, and a year part 005 gives 2005. A date that strToDate cannot accept
            // is reported.
            String datumw = "" + (digit1 * 10 + digit2) + "."
                    + (digit3 * 10 + digit4) + "."
                    + (((digit5 == 9) ? 1000 : 2000) + digit5 * 100 + digit6 * 10 + digit7);
            if (Util.strToDate(datumw, false) == null)
            {
                greska += "Neispravan datum,";
            }
            // control digit: weighted sum of the first 12 digits modulo 11
            int kk = 11 - (7 * (digit1 + digit7) + 6 * (digit2 + digit8) + 5 * (digit3 + digit9) + 4 * (digit4 + digit10) + 3 * (digit5 + digit11) + 2 * (digit6 + digit12))
                    % 11;
            // % binds tighter than -, so kk is 11 minus the remainder and lies in 1 to 11. A
            // weighted sum of 233 leaves 2 and gives 9. A remainder of 0 gives 11, which maps to
            // control digit 0, while 10 is reported as invalid.
            int nk = kk;
            if (!(kk >= 1 && kk <= 9))
            {
                nk = 0;
            }
            if (kk == 10)
            {
                greska += "Neispravan kontrolni broj1,";
            }
            if (kk == 11)
            {
                nk = 0;
            }

            // Digits 8 and 9 form the region; values 51 to 69 are rejected.
            int region = digit8 * 10 + digit9;
            if (region >= 60 && region <= 69)
            {
                greska += "Neispravan region,";
            }
            if (region >= 51 && region <= 59)
            {
                greska += "Neispravan region,";
            }
            // The thirteenth digit must equal the computed control digit. A kk of 10 sets nk to 0
            // and has already been reported above whatever digit 13 is.
            if (nk != digit13)
            {
                greska += "Neispravan kontrolni broj2,";
            }
            if (greska.length() > 0)
            {
                result = false;
                SwingUtil.prikaziNeispravanUnos(aParent, "KONTROLA JMBG: \n" + greska + "\n" + porez_p1.getIntAtCol(i, "SIFRA") + " "
                        + porez_p1.getStringAtCol(i, "PREZIME") + " "
                        + porez_p1.getStringAtCol(i, "IME"));
            }
        }
        return result;
    }

    /**
     * Makes the fiscal device beep by dropping a command file into its folder. For fisk_kimtek
     * that is an XML BEEP command followed by the CMD.OK marker; otherwise a one-line text command
     * whose content and file name depend on fisk_galeb. Failures are only printed.
     */
    public static void naStampacBeep(String opcFiskalPutanja, boolean fisk_galeb, boolean fisk_kimtek)
    {
        try
        {
            if (fisk_kimtek)
            {

                // The XML is built in memory and written to a local file first; only the finished
                // file is copied into the device folder.
                Writer writer = new StringWriter();
                XmlWriter xmlwriter = new XmlWriter(writer);

                PrintWriter out1 = TextPrinter.createPrintWriter("./CMD_BEEP.XML");

                xmlwriter.writeEntity("?xml");
                xmlwriter.writeAttribute("version", "1.0");
                xmlwriter.writeAttribute("encoding", "UTF-8");
                xmlwriter.writeAttribute("standalone", "yes");
                xmlwriter.endEntity("?");

                xmlwriter.writeEntity("COMMAND");

                xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("CMD", "BEEP");

                xmlwriter.endEntity();
                xmlwriter.endEntity("COMMAND");

                xmlwriter.close();

                out1.println(writer.toString());
                out1.flush();
                out1.close();

                CopyFile.copyFile(new File("./CMD_BEEP.XML").getAbsolutePath(), opcFiskalPutanja + "CMD_BEEP.XML");

                // Confirmed without a pause: the marker is copied and the method returns.
                potvrdiKimtek(opcFiskalPutanja, false);

            } else
            {

                String filename = new File("./ton.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);
                if (fisk_galeb)
                {
                    out.print("70");
                    out.print(",");
                    out.println("");
                } else
                {
                    out.print("B");
                    out.print(",");
                    out.print("1");
                    out.print(",");
                    out.print("______,_,__");
                    out.println(";");// kraj reda
                }
                out.flush();
                out.close();
                SystemOut.println("fiskal111------------");

                // fisk_galeb devices get a file named CMD_<current milliseconds>.csv, so
                // consecutive commands get distinct names; other devices receive ton.inp each
                // time.
                CopyFile.copyFile(filename, opcFiskalPutanja + (fisk_galeb ? "CMD_" + new Date().getTime() + ".csv" : "ton.inp"));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts the display update to the Swing event thread and returns at once; the full overload
     * does the work with sklaMaloprodaja true.
     */
    public static void naDisplej(String aNaziv, final double aKol, final double aMalcen,
            final double aUkupno, final int aSklaid, final boolean fisk_galeb, final String opcFiskalPutanja)
    {

        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                Procedure.naDisplej(aNaziv, aKol, aMalcen, aUkupno, true, aSklaid, fisk_galeb, opcFiskalPutanja);
            }
        });
    }

    public static void naDisplej(String aNaziv, double aKol, double aMalcen, double aUkupno, boolean sklaMaloprodaja, int aSklaid, boolean fisk_galeb, String opcFiskalPutanja)
    {
        if (Opcije.verzija.equalsIgnoreCase("S"))
        {
            String filename = new File("./javared.txt").getAbsolutePath();
            PrintWriter out;

            try
            {
                out = TextPrinter.createPrintWriter(filename);
                out.println("001");
                // Pads to 21 characters, cuts to the first 20 and trims, so longer names are
                // truncated to 20 and short ones keep their length.
                String nazivArtikla = TextUtil.padRight(aNaziv, 21, " ").substring(0, 20).trim();
                // Local letters with diacritics are replaced by plain ASCII letters for the
                // display.
                nazivArtikla = nazivArtikla.replace('Đ', 'D');
                nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                nazivArtikla = nazivArtikla.replace('Ć', 'C');
                nazivArtikla = nazivArtikla.replace('Č', 'C');
                nazivArtikla = nazivArtikla.replace('Š', 'S');
                nazivArtikla = nazivArtikla.replace('đ', 'd');
                nazivArtikla = nazivArtikla.replace('ž', 'z');
                nazivArtikla = nazivArtikla.replace('ć', 'c');
                nazivArtikla = nazivArtikla.replace('č', 'c');
                nazivArtikla = nazivArtikla.replace('š', 's');
                out.print("002");
                out.println(nazivArtikla);

                out.print("003");
                // Quantity with three decimals padded to 6 characters, then price and total with
                // two decimals padded to 7 each, giving 20 characters when no value is wider.
                out.println(TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7, " "));

                String prodajaw = opcFiskalPutanja + "/Print/" + "KOMekran.txt";
                out.flush();
                out.close();
                CopyFile.copyFile(filename, prodajaw);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }
        String filename = new File("./javared.txt").getAbsolutePath();
        PrintWriter out;

        try
        {
            out = TextPrinter.createPrintWriter(filename);
            String nazivArtikla = TextUtil.padRight(aNaziv, 21, " ").substring(0, 20).trim();
            nazivArtikla = nazivArtikla.replace('Đ', 'D');
            nazivArtikla = nazivArtikla.replace('Ž', 'Z');
            nazivArtikla = nazivArtikla.replace('Ć', 'C');
            nazivArtikla = nazivArtikla.replace('Č', 'C');
            nazivArtikla = nazivArtikla.replace('Š', 'S');
            nazivArtikla = nazivArtikla.replace('đ', 'd');
            nazivArtikla = nazivArtikla.replace('ž', 'z');
            nazivArtikla = nazivArtikla.replace('ć', 'c');
            nazivArtikla = nazivArtikla.replace('č', 'c');
            nazivArtikla = nazivArtikla.replace('š', 's');
            if (fisk_galeb)
            {
                out.print(10);
                out.print(",");
                out.println("\"" + nazivArtikla + "\"");

                out.print(20);
                out.print(",");
                out.println("\"" + TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7, " ") + "\"");

            } else
            {
                out.print("E");// komanda
                out.print(",");// sepa
                out.print("1");
                out.print(",");// sepa
                out.print("______,_,__");
                out.print(";");// sepa
                out.print(nazivArtikla);
                out.print(";");// sepa
                out.print(TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7, " "));
                out.println(";");// kraj reda
            }
            String prodajaw = opcFiskalPutanja + (fisk_galeb ? "CMD_" + new Date().getTime() + ".csv" : "Ekran.inp");
            out.flush();
            out.close();
            CopyFile.copyFile(filename, prodajaw);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends a sale or refund to the ESIR as a text request and starts a timer that stores the
     * fiscal data once the answer arrives. Returns true as soon as the request file is copied; the
     * document fields are updated later, from the timer. Returns false for the demo company, for
     * an empty model, when copying fails or on an error while writing.
     */
    public static boolean naESIR(double aUkSaldo, CursorTableModel aData, int aBrojRacuna, int aBrojStornoRacuna, double aFiskGotovina, double aFiskVirman, double aFiskCek, double aFiskKartica, double aFiskVaucer, double aFiskInstant, double aFiskDrugoPlacanje, int aSifras, ArrayList<Object> aParams, boolean aSklaVrstaM, int aSklaid, boolean aEsir) {
        boolean result = false;
        if (naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            return false;
        }
        String dok = "";
        String filename = "";
        String computerName = System.getenv("COMPUTERNAME");
        // COMPUTERNAME is cut at its first space before it goes into the file name.
        computerName = computerName.contains(" ") ? computerName.substring(0, computerName.indexOf(" ")) : computerName;

        String nazivArtikla;
        boolean opcija_katbroj = false;
        boolean sifra_u_nazivu = Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU);
        // sifra_u_nazivu prefixes item names with a code, and opcija_katbroj selects KATBROJ for
        // it. Only the KATBROJ form is used in this method, so with sifra_u_nazivu on but
        // opcija_katbroj off no prefix is added.
        if (sifra_u_nazivu) {
            opcija_katbroj = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
            if (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) && Opcija.vrednostDouble(Opcija.SIFRA_U_NAZIVU) == 1) {
                opcija_katbroj = true;
            }
            int kataloski_verzija = Opcija.vrednostInt(Opcija.KATALOSKI_PRIKAZ);
            if (kataloski_verzija == 1 && !Dodatak.trend()) {
                opcija_katbroj = false;
            }
        }

        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) && Opcije.aplikacija.equals("ROBNO")) {
            sifra_u_nazivu = true;
            opcija_katbroj = true;
        }

        String tabelaZaRobno = "promet";
        // Retail receipts (GR) in ROBNO may be kept in kasa tables instead of promet. With option
        // value 1 the table is per store, e.g. kasa7 for SKLAID 7.
        if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") && aSklaVrstaM && aData.getStringAtCol("VRPROM").trim().equalsIgnoreCase("GR")) {
            if (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
                int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
                tabelaZaRobno = "kasa" + (kasas_po_skladistu == 1 ? aSklaid : "");
            }
        }

        // FAKT documents are updated in fakt; every other application uses the table chosen above.
        String tabela = Opcije.aplikacija.equalsIgnoreCase("FAKT") ? "fakt" : tabelaZaRobno;

        String opcFiskalPutanja;
        UnosFrame.dodajUslov("SKLAID", aSklaid);
        UnosFrame.dodajUslov("RACUNAR", System.getenv("COMPUTERNAME"));
        CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
        // Request folder choice, in order: C:/POS/IN/ for version S unless the extra option is on;
        // this computer's fis_lok LOKACIJA plus IN/; the FISKALNA_KASA description when set; a
        // version-specific default.
        opcFiskalPutanja = (Opcije.verzija.equalsIgnoreCase("S") && !Opcija.ukljuceno(Opcija.TRIGEMA))
                ? "C:/POS/IN/"
                : (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("LOKACIJA") + "IN/"
                : Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0
                        ? Opcija.opis(Opcija.FISKALNA_KASA)
                        : Opcije.verzija.equalsIgnoreCase("S") ? "C:/POS/IN/" : "C:/ESIR/IN/";
        if (aData.getRowCount() > 0) {
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename, "UTF8");

                // Each line of the request file is "<code>,<value>"
                dok = aData.getStringAtCol(0, "DOK");
                // Version S sends only the last five characters of DOK, e.g. 2024000123 becomes
                // 00123.
                if (Opcije.verzija.equalsIgnoreCase("S") && dok.length() > 5) {
                    dok = dok.substring(dok.length() - 5);
                }
                // Header lines: 01 document, 02 PROMETID, 11 fixed 0, 12 set to 0 for a sale
                // (positive saldo) and 1 otherwise, and 21 the cashier name, or KASIR when kor_ime
                // is blank.
                out.println("01," + dok);
                out.println("02," + aData.getStringAtCol(0, "PROMETID"));
                out.println("11,0");

                out.println("12," + (aUkSaldo > 0 ? 0 : 1));
                out.println("21," + (kor_ime.trim().length() > 0 ? kor_ime : "KASIR"));

                // Customer identifiers are sent as TYPE:ID, and only when their type code is not
                // 0.
                if (aData.getIntAtCol(0, "KUPAC_TIP") != 0) {
                    out.println("41," + aData.getIntAtCol(0, "KUPAC_TIP") + ":" + aData.getStringAtCol(0, "KUPACID"));
                }

                if (aData.getIntAtCol(0, "KUPAC_OPCTIP") != 0) {
                    out.println("42," + aData.getIntAtCol(0, "KUPAC_OPCTIP") + ":" + aData.getStringAtCol(0, "KUPAC_OPCID"));
                }

                // The reference number and time of the original receipt are sent only for refunds
                // (negative saldo), and only when present.
                if (aData.getStringAtCol(0, "REFID").trim().length() != 0 && aUkSaldo < 0) {
                    out.println("51," + aData.getStringAtCol(0, "REFID"));
                }
                if (aData.getStringAtCol(0, "VREME_REF").trim().length() != 0 && aUkSaldo < 0) {
                    out.println("52," + aData.getStringAtCol(0, "VREME_REF"));
                }
                // One 61 line per non-zero payment, rounded to two decimals, with method codes
                // cash 1, card 2, cheque 3, transfer 4, voucher 5, instant 6 and other 0.
                if (aFiskGotovina != 0) {
                    out.println("61," + NumberUtil.round(aFiskGotovina, 2) + ",1");
                }
                if (aFiskKartica != 0) {
                    out.println("61," + NumberUtil.round(aFiskKartica, 2) + ",2");
                }
                if (aFiskCek != 0) {
                    out.println("61," + NumberUtil.round(aFiskCek, 2) + ",3");
                }
                if (aFiskVirman != 0) {
                    out.println("61," + NumberUtil.round(aFiskVirman, 2) + ",4");
                }
                if (aFiskVaucer != 0) {
                    out.println("61," + NumberUtil.round(aFiskVaucer, 2) + ",5");
                }
                if (aFiskInstant != 0) {
                    out.println("61," + NumberUtil.round(aFiskInstant, 2) + ",6");
                }
                if (aFiskDrugoPlacanje != 0) {
                    out.println("61," + NumberUtil.round(aFiskDrugoPlacanje, 2) + ",0");
                }
                // Item lines follow the pattern 73,code,name,unit,barcode,quantity,price,tax
                // label.
                for (int i = 0; i < aData.getRowCount(); i++) {
                    out.print("73," + aData.getStringAtCol(i, "SIFRAN") + ",");

                    nazivArtikla = (sifra_u_nazivu && opcija_katbroj ? aData.getStringAtCol(i, "KATBROJ").trim() + " " : "") + aData.getStringAtCol(i, "ARTIKAL").trim();
                    // Commas in names become periods, because the comma separates fields in this
                    // file.
                    nazivArtikla = nazivArtikla.replace(',', '.');

                    if (sifra_u_nazivu) {
                        if (opcija_katbroj) {
                            nazivArtikla = nazivArtikla.trim();
                        } else {
                            nazivArtikla = nazivArtikla.trim();
                        }
                    }

                    out.print(nazivArtikla + ",");

                    out.print(aData.getStringAtCol(i, "JM").trim() + ",");

                    // A barcode is sent only when its trimmed length is between 8 and 13
                    // characters; otherwise the field is left empty.
                    out.print((aData.getStringAtCol(i, "BAR_KOD").trim().length() > 7 && aData.getStringAtCol(i, "BAR_KOD").trim().length() < 14) ? aData.getStringAtCol(i, "BAR_KOD").trim() + "," : ",");

                    // Quantity is negated for refunds and rounded to three decimals; price is
                    // rounded to two.
                    out.print(NumberUtil.round(aData.getDoubleAtCol(i, "KOL") * (aUkSaldo > 0 ? 1 : -1), 3) + ","
                            + NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"), 2) + ",");
                    // Version S sends the row's SIFPOR label. Other versions send 1 or 3 by IZPDV
                    // when the company pays VAT, and 4 when it does not.
                    if (Opcije.verzija.equalsIgnoreCase("S")) {
                        out.println(aData.getStringAtCol(i, "SIFPOR").trim());
                    } else {
                        out.println(pdv_preduzeca ? aData.getDoubleAtCol(i, "IZPDV") != 0 ? 1 : 3 : 4);
                    }
                }

                out.flush();
                out.close();

                Date datumw = new Date();
                // Name pattern: Prodaja or Storno, computer name, 9-digit receipt number, _,
                // 3-digit aSifras, _, formatted date, _, HHmmss, .txt. Receipt 42 with sifras 7
                // gives ...000000042_007_... . odgovorESIR relies on the '_007_' part and the
                // '.<year>_' date ending when matching answers.
                String prodajaw = opcFiskalPutanja
                        + (aUkSaldo > 0 ? "Prodaja" : "Storno")
                        + computerName
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + "_"
                        + NumberUtil.formatNumber(aSifras, "000") + "_"
                        + Util.formatDate(datumw) + "_"
                        + NumberUtil.formatNumber(Util.getHours(datumw), "00")
                        + NumberUtil.formatNumber(Util.getMinutes(datumw), "00")
                        + NumberUtil.formatNumber(Util.getSeconds(datumw), "00") + ".txt";

                if (!CopyFile.copyFile(filename, prodajaw)) {
                    return false;
                }
                long start = new Date().getTime();

                // The answer path swaps the first IN for OUT and txt for ok, e.g.
                // C:/ESIR/IN/Prodaja...txt becomes C:/ESIR/OUT/Prodaja...ok.
                String fajlOdgovora = prodajaw.replaceFirst("IN", "OUT").replace("txt", "ok");
                // A javax.swing.Timer fires on the event thread every 50 ms. The listener stops it
                // after 600000 ms (ten minutes), or as soon as an answer with an ESIR number is
                // read.
                Timer timer = new Timer(50, null);
                final long poslato = new Date().getTime();
                ActionListener traziOdgovor;
                // Polls for the ESIR response file and stores the fiscal data once it appears
                traziOdgovor = new ActionListener() {
                    int sec = (int) poslato;

                    public void actionPerformed(ActionEvent e) {
                        File file = new File(fajlOdgovora);
                        String brojFiskEsir = "";
                        String brojFisk = "";
                        String vremeFiskEsir = "";
                        int secNow = (int) new Date().getTime();
                        if (secNow - sec > 600000) {
                            timer.stop();
                        }
                        // Between 15 and 16 seconds without an answer, the reminder dialog opens
                        // unless alarmPokrenut is set.
                        if (!alarmPokrenut && secNow - sec > 15000 && secNow - sec < 16000) {
                            SystemOut.println("Čekanje alarm-- pokrenut -->>" + (secNow - sec));
                            new AlarmDialog(UnosFrame.application, "Provjerite da li je pokrenut ESIR!", "program.minimize_app", true, false, true).execute();
                        }
                        if (file.exists()) {
                            long stop = new Date().getTime();
                            long cekanje = stop - start;
                            SystemOut.println("cekanje---->>" + cekanje);
                            // Answer lines are code,value: 101 ESIR number, 102 ESIR time, 106
                            // fiscal number. substring(4) drops the three-digit code and the
                            // comma.
                            CursorTableModel cursor = FileRead.readFile(fajlOdgovora, "\n");
                            for (int i = 0; i < cursor.getRowCount(); i++) {
                                String podatak = cursor.getStringAtCol(i, "Podatak");
                                if (podatak.startsWith("101")) {
                                    brojFiskEsir = podatak.substring(4);
                                }
                                if (podatak.startsWith("102")) {
                                    vremeFiskEsir = podatak.substring(4);
                                }
                                if (podatak.startsWith("106")) {
                                    brojFisk = podatak.substring(4);
                                }
                            }
                        }
                        // An answer counts only once it has a 101 line; until then the timer keeps
                        // polling the same file.
                        if (file.exists() && brojFiskEsir.length() != 0) {
                            timer.stop();
                            if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") || Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")) {
                                // ROBNO and RECEPCIJA update by ID, so aParams must hold the
                                // document ID. FAKT updates by SKLAID, GODINA and BRDOK, which
                                // aParams must give in that order.
                                IzmjenaPoljaZaDokument.izmjeniPolje(brojFiskEsir, tabela, "BRFISKESIR", " where  ID=? ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje(vremeFiskEsir, tabela, "VREMEFISKESIR", " where  ID=? ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje(brojFisk, tabela, "BRFISK", " where  ID=? ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje("D", tabela, "STAMPANO", " where  ID=? ", aParams);
                            } else if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                                IzmjenaPoljaZaDokument.izmjeniPolje(brojFisk, "FAKT", "BRFISK", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje(brojFiskEsir, "FAKT", "BRFISKESIR", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje(vremeFiskEsir, "FAKT", "VREMEFISKESIR", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT", "STAMPANO", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                            }
                            // The answer is moved into OUT/ok/, created on first use, out of the
                            // folder that odgovorESIR scans.
                            File folderOk = new File(opcFiskalPutanja.replaceFirst("IN", "OUT") + "ok/");
                            if (!folderOk.exists()) {
                                folderOk.mkdir();
                            }
                            File fileOk = new File(folderOk.getAbsolutePath() + "/" + file.getName());
                            file.renameTo(fileOk);
                        }
                    }
                };
                timer.addActionListener(traziOdgovor);
                timer.start();

                result = true;

            } catch (Exception x) {
                SystemOut.println(x);
            }

        }
        return result;
    }

    /**
     * Links documents still marked unprinted with answer files already in the ESIR OUT folder, on
     * a background thread named OdgovorESIR. Returns at once for the demo company or while an
     * earlier scan is still running.
     */
    public static synchronized void odgovorESIR(String aTabela, String aTabelas, int aSifras, int aSklaid) {
        if (naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            return;
        }

        if (odgovorESIRPokrenut) {
            return;
        }
        odgovorESIRPokrenut = true;

        // datumDo is the same private field the service-length methods use. Here it holds the scan
        // time, against which answers older than two days are archived.
        datumDo = new Date();

        synchronized (Procedure.class) {
            try {

                Thread t = new Thread(() -> {

                    // FAKT groups by document and builds PROMETID as SKLAID*1000000+BRDOK, so
                    // store 3 and document 125 give 3000125. Other applications sum the item
                    // IZNMALD per promet ID. Only rows with STAMPANO='N' and a blank BRFISKESIR
                    // are taken.
                    String sql = (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? "SELECT DISTINCT BRDOK as DOK, (SKLAID*1000000+BRDOK)PROMETID, GODINA, SUM(VRED_POR) SALDO " : "SELECT DOK,(ID) PROMETID, SUM(TS.IZNMALD) SALDO ")
                            + " FROM " + aTabela + " AS T "
                            + (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? "" : " LEFT OUTER JOIN " + aTabelas + " TS ON TS.PROMETID=T.ID ")
                            + " WHERE "
                            + "  SKLAID = " + aSklaid
                            + (Opcije.viseGodina ? " AND GODINA = " + godina_preduzeca : "")
                            + ((Opcije.aplikacija.equalsIgnoreCase("FAKT") ? "" : " AND VRPROM IN('GR','IZ')") + " AND STAMPANO = 'N' AND BRFISKESIR = ' ' ")
                            + (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? "GROUP BY SKLAID, GODINA,BRDOK" : " GROUP BY T.ID");
                    CursorTableModel ctm = DataCollector.vratiKursorZa(sql,
                            null);
                    // The number of unlinked documents caps how many answer files are read below.
                    int brojNepovezanih = ctm.getRowCount();
                    int brojPovezanih = 0;

                    String opcFiskalPutanja;
                    DataLink.dodajUslov("SKLAID", aSklaid);
                    DataLink.dodajUslov("RACUNAR", System.getenv("COMPUTERNAME"));
                    CursorTableModel fis_lok = DataLink.readTab("fis_lok");
                    // Base folder without IN/ or OUT/: fis_lok LOKACIJA, then the option
                    // description, then a version default. Version S is then set to C:/POS/ unless
                    // the extra option is on.
                    opcFiskalPutanja = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("LOKACIJA") : Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : Opcije.verzija.equalsIgnoreCase("S") ? "C:/POS/" : "C:/ESIR/";

                    opcFiskalPutanja = (Opcije.verzija.equalsIgnoreCase("S") && !Opcija.ukljuceno(Opcija.TRIGEMA)) ? "C:/POS/" : opcFiskalPutanja;

                    String podatak = "";

                    File fileDir = new File(opcFiskalPutanja + "OUT/");
                    File[] fList = fileDir.listFiles();
                    // listFiles returns null for a missing or unreadable folder; an empty array
                    // lets the scan run with nothing to do.
                    if (fList == null) {
                        fList = new File[0];
                    }

                    // Links unprinted documents with the matching ESIR response files
                    for (int fileIndex = fList.length - 1; fileIndex >= 0; fileIndex--) {
                        // Only .ok answer files are matched, and the listing is walked from its
                        // last entry backwards.
                        if (fList[fileIndex].getAbsolutePath().endsWith(".ok")) {

                            for (int j = 0; j < ctm.getRowCount(); j++) {

                                // A file belongs to a document when its name contains the 9-digit
                                // DOK, _, the 3-digit aSifras and _ (e.g. 000000042_007_), and
                                // also the '.<year>_' ending of the date part.
                                if (fList[fileIndex].getAbsolutePath().contains(NumberUtil.formatNumber(ctm.getIntAtCol(j, "DOK"), "000000000") + "_" + NumberUtil.formatNumber(aSifras, "000") + "_")
                                        && fList[fileIndex].getAbsolutePath().contains("." + godina_preduzeca + "_")) {

                                    File file = new File(fList[fileIndex].getAbsolutePath());

                                    String ukupanIznosEsir = "";
                                    String brojFiskEsir = "";
                                    String brojFisk = "";
                                    String vremeFiskEsir = "";

                                    // Stops reading further files once as many documents have been
                                    // updated as the query returned.
                                    if (file.exists() && brojPovezanih < brojNepovezanih) {

                                        CursorTableModel cursor = FileRead.readFile(file.getAbsolutePath(), "\n");
                                        for (int k = 0; k < cursor.getRowCount(); k++) {
                                            podatak = cursor.getStringAtCol(k, "Podatak");
                                            if (podatak.startsWith("101")) {
                                                brojFiskEsir = podatak.substring(4);
                                            }
                                            if (podatak.startsWith("102")) {
                                                vremeFiskEsir = podatak.substring(4);
                                            }
                                            if (podatak.startsWith("104")) {
                                                ukupanIznosEsir = podatak.substring(4);
                                            }
                                            if (podatak.startsWith("106")) {
                                                brojFisk = podatak.substring(4);
                                            }
                                        }

                                        SystemOut.println("file.getAbsolutePath()---->" + file.getAbsolutePath());
                                        SystemOut.println("ukupanIznosEsir---->" + ukupanIznosEsir);
                                        SystemOut.println("SALDO---->" + ctm.getDoubleAtCol(j, "SALDO"));
                                        // The 104 total must equal the absolute SALDO exactly as
                                        // doubles, so 104,150.5 matches a refund with SALDO
                                        // -150.5. A file without a 101 or 104 line is ignored.
                                        if (file.exists() && ukupanIznosEsir.length() > 0 && Double.valueOf(ukupanIznosEsir) == Math.abs(ctm.getDoubleAtCol(j, "SALDO")) && brojFiskEsir.length() != 0) {

                                            // ROBNO and RECEPCIJA update by promet ID; FAKT
                                            // updates by store, year and document number taken
                                            // from the query row.
                                            if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") || Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")) {
                                                DataLink.dodajUslov("ID", ctm.getIntAtCol(j, "PROMETID"));
                                                DataLink.dodajUpis("BRFISKESIR", brojFiskEsir);
                                                DataLink.dodajUpis("BRFISK", brojFisk);
                                                DataLink.dodajUpis("VREMEFISKESIR", vremeFiskEsir);
                                                DataLink.dodajUpis("STAMPANO", "D");
                                                // brojPovezanih counts only updates that updateTab
                                                // reports as successful.
                                                if (DataLink.updateTab(aTabela)) {
                                                    brojPovezanih++;
                                                }
                                            } else if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                                                DataLink.dodajUslov("SKLAID", aSklaid);
                                                DataLink.dodajUslov("GODINA", ctm.getIntAtCol(j, "GODINA"));
                                                DataLink.dodajUslov("BRDOK", ctm.getIntAtCol(j, "DOK"));
                                                DataLink.dodajUpis("BRFISKESIR", brojFiskEsir);
                                                DataLink.dodajUpis("BRFISK", brojFisk);
                                                DataLink.dodajUpis("VREMEFISKESIR", vremeFiskEsir);
                                                DataLink.dodajUpis("STAMPANO", "D");
                                                if (DataLink.updateTab(aTabela)) {
                                                    brojPovezanih++;
                                                }
                                            }

                                        }
                                    }

                                }
                            }

                            // Response files older than two days are moved to the "ok" folder
                            if (fList[fileIndex].getAbsolutePath().contains("_" + NumberUtil.formatNumber(aSifras, "000") + "_")) {
                                // Archiving covers every answer of this aSifras, matched or not,
                                // whose last-modified time lies more than two days before datumDo.
                                if (Util.dateAddDays(datumDo, -2).after(new Date(fList[fileIndex].lastModified()))) {

                                    File folderOk = new File(opcFiskalPutanja + "OUT/ok/");

                                    if (!folderOk.exists()) {
                                        folderOk.mkdir();
                                    }

                                    File fileOk = new File(folderOk.getAbsolutePath() + "/" + fList[fileIndex].getName());

                                    fList[fileIndex].renameTo(fileOk);
                                }
                            }
                        }
                    }

                    // Cleared only when the scan ends, which is what keeps overlapping calls out.
                    odgovorESIRPokrenut = false;

                }, "OdgovorESIR");

                t.start();

            } catch (Exception e) {
                // If starting the thread fails, the flag is cleared here so later calls can scan
                // again.
                odgovorESIRPokrenut = false;
                e.printStackTrace();
            }

        }

    }

    // Fiscal printing: uses the session values for the user, the company and this computer
    // (sifra_korisnika, naziv_korisnika, ..._preduzeca, computername, kor_ime).
   
 /**
  * Writes the receipt for the configured fiscal printer, copies it to the
  * printer folder and polls for the printer's answer.
  */
 public static boolean naStampacFisk(double aUkSaldo,CursorTableModel aData,final int aBrojRacuna,
                                       final int aBrojStornoRacuna,double aFiskGotovina,double aFiskVirman,
                                       double aFiskCek,double aFiskKartica,int aSifras,ArrayList<Object> aParams, boolean aSklaVrstaM,int aSklaid){
   // Returns true once the receipt file reached the device folder, or for fisk_digit when the last
   // database write succeeded; fiscal numbers are written back later by timers. Returns false for
   // the demo company, a missing device folder, more than 1500 fisk_digit customers or a failure
   // writing the fisk_kimtek files.
   boolean result = false;
   if(naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex"))
           return false;
   // Maximum item-name length: 32 for retail, 30 otherwise; a non-zero FISKALNA_KASA value
   // overrides both.
   int brojZnakova = aSklaVrstaM ? 32 : 30;
   final int stornoRacun = aBrojStornoRacuna;
   double saldoUk = aUkSaldo;
   String filename = "";
   String comp=computername;
   comp=(comp.contains(" "))?comp.substring(0, comp.indexOf(" ")):comp;
   SystemOut.println("--------stampaPos5-comp---"+comp);
   Date datumw=new Date();
   // formatter and date feed only DateSend of the fisk_cg request; date is the current time minus
   // 7200 seconds.
   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ");   
   Date date = new Date(System.currentTimeMillis() - 7200 * 1000);   
   // The device type first comes from the prefix of the FISKALNA_KASA option name, e.g. a name
   // starting with DA sets fisk_datecs.
   boolean fisk_galeb=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA"):false;
   boolean fisk_digit=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DI"):false;  
   boolean fisk_fm=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM"):false; 
   boolean fisk_hibrid=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("HIBRID"):false;
   boolean fisk_mp=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("MP"):false;
   boolean fisk_tr=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TR"):false;
   boolean fisk_cg=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("CG"):false;
   boolean fisk_kimtek=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("KI"):false;
   boolean fisk_datecs=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA"):false;   
   boolean fisk_tb=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB"):false;
   int broj_slova = (Opcija.ukljuceno(Opcija.FISKALNA_KASA)) ? Opcija.vrednostInt(Opcija.FISKALNA_KASA) : 0;
   if (broj_slova != 0)
     brojZnakova = broj_slova;
   // fisk_fm_rabat keeps the prefix result for FM even when fis_lok changes fisk_fm below. It
   // decides the discount columns of the generic .inp format.
   boolean fisk_fm_rabat = fisk_fm;
   boolean fisk_rabat=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().contains("RABAT"):false;

   // Bonus text is shown only when KASA_KUPAC has value 6 and the model has a BONUS_KUPAC column.
   boolean prikazBonusa = Opcija.vrednostDouble(Opcija.KASA_KUPAC)==6
           && aData.findColum("BONUS_KUPAC")>-1;
   SystemOut.println("prikazBonusa---------"+prikazBonusa);
   if (!aSklaVrstaM && (Opcije.aplikacija.equalsIgnoreCase("ROBNO"))) {
   }
   // fisk_galeb and fisk_digit are recomputed from the end of the option name, replacing the
   // prefix test above for these two flags.
   fisk_galeb = (Opcija.ukljuceno(Opcija.FISKALNA_KASA)) ?
       Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA") : false;
   fisk_digit = (Opcija.ukljuceno(Opcija.FISKALNA_KASA)) ?
       Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("DI") : false;
   
   String tabelaZaRobno="promet";
   if((aSklaVrstaM && aData.getStringAtCol("VRPROM").trim().equalsIgnoreCase("GR")) 
       && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)){
     int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
     tabelaZaRobno="kasa"+((kasas_po_skladistu==1)?aSklaid:"");
   }
      UnosFrame.dodajUslov("SKLAID",aSklaid);
      UnosFrame.dodajUslov("RACUNAR",computername);
     
   /// kase po skladistu uopste 
   CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
   // A fis_lok row for this store and computer overrides every device flag with its two-letter
   // STAMPAC code (HI for fisk_hibrid). At most one flag can then be true.
   fisk_galeb = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA"):fisk_galeb;
   fisk_digit = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DI"):fisk_digit;
   fisk_fm = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM"):fisk_fm;
   fisk_hibrid = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("HI"):fisk_hibrid;
   fisk_mp = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP"):fisk_mp;
   fisk_tr = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TR"):fisk_tr;
   fisk_kimtek = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI"):fisk_kimtek;
   fisk_datecs = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA"):fisk_datecs;
   fisk_tb = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB"):fisk_tb;
   fisk_cg = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("CG"):fisk_cg;
   SystemOut.println(fisk_cg+" ccccccccccccccccccccc");
   // Without a fis_lok row, answer files are deleted after use and no offset is added to fiscal
   // numbers.
   final boolean brisiFajl = (!fis_lok.isEmpty())?fis_lok.getBoolEunAtCol("BRISIFAJL"):true;
   int brfiskDod = (!fis_lok.isEmpty())?fis_lok.getIntAtCol("BRFISKDOD"):0;
   // Folder choice: fis_lok LOKACIJA, then the option description, then a per-type default.
   // fisk_kimtek and fisk_galeb then get TO_FP/ appended and fisk_cg Request/, also after
   // LOKACIJA.
   String opcFiskalPutanja = 
       ((!fis_lok.isEmpty())?fis_lok.getStringAtCol("LOKACIJA"): (Opcija.ukljuceno(Opcija.FISKALNA_KASA)&&Opcija.opis(Opcija.FISKALNA_KASA).length()>0)?Opcija.opis(Opcija.FISKALNA_KASA):((fisk_datecs)?"c:\\Print\\":fisk_kimtek?"c:\\HCP\\":((fisk_tr)?"c:\\Tring\\xml\\":((fisk_tb)?"c:\\Tring\\xml\\":fisk_cg?"c:\\FPDriver\\":"c:\\temp\\"))))+
       ((fisk_kimtek||fisk_galeb)?"TO_FP/":fisk_cg?"Request/":"");

   // IOSA falls back to a fixed sixteen-digit default when no fis_lok row exists.
   String iosaBroj=(!fis_lok.isEmpty())?fis_lok.getStringAtCol("IOSA"):"1234567890123456";
   boolean opcija_katbroj=false;
   boolean sifra_u_nazivu=Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU);
   // Item-name prefix: KATBROJ when opcija_katbroj is set, otherwise SIFRAN. OPCIJA_BOLNICA in
   // ROBNO forces the KATBROJ prefix, the same rule naESIR uses.
   if(sifra_u_nazivu){
      opcija_katbroj=Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
      if(Opcija.ukljuceno(Opcija.FABRICKI_BROJ) && Opcija.vrednostDouble(Opcija.SIFRA_U_NAZIVU) == 1)
            opcija_katbroj=true;
      
      int kataloski_verzija = Opcija.vrednostInt(Opcija.KATALOSKI_PRIKAZ);
      if(kataloski_verzija==1 && !Dodatak.trend())opcija_katbroj=false;
   }
   if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) &&
       Opcije.aplikacija.equals("ROBNO")) { sifra_u_nazivu=true; opcija_katbroj = true;}
       
   // fisk_digit writes the receipt into tables of the digit schema instead of a file. A STAMPACID
   // other than 1 selects digit<N>, e.g. digit2.
   if(fisk_digit){
     int fIdKase = (!fis_lok.isEmpty())?fis_lok.getIntAtCol("STAMPACID"):1;
     final String digit_baza="digit"+((fIdKase!=1)?fIdKase:"");
     
     for (int i = 0; i < aData.getRowCount(); i++) {
       // Rows priced below 0.01 in absolute value are left off the receipt.
       if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01)
         continue;
       String nazivArtikla = TextUtil.padRight(((sifra_u_nazivu)?((opcija_katbroj)?aData.getStringAtCol(i,"KATBROJ").trim()+" ":
                                                aData.getStringAtCol(i,"SIFRAN").trim()+" "):"")+
                              aData.getStringAtCol(i, "ARTIKAL").
                              trim(), brojZnakova, " ").
                              substring(0, brojZnakova).trim();

       nazivArtikla = nazivArtikla.replace('Đ', 'D');
       nazivArtikla = nazivArtikla.replace('Ž', 'Z');
       nazivArtikla = nazivArtikla.replace('Ć', 'C');
       nazivArtikla = nazivArtikla.replace('Č', 'C');
       nazivArtikla = nazivArtikla.replace('Š', 'S');

       nazivArtikla = nazivArtikla.replace('đ', 'd');
       nazivArtikla = nazivArtikla.replace('ž', 'z');
       nazivArtikla = nazivArtikla.replace('ć', 'c');
       nazivArtikla = nazivArtikla.replace('č', 'c');
       nazivArtikla = nazivArtikla.replace('š', 's');
       
       UnosFrame.dodajUpis("F_ID_KASE",1);
       UnosFrame.dodajUpis("F_RBR",aBrojRacuna);
       // TIPKNJIZENJA is 1 for retail and 2 otherwise.
       UnosFrame.dodajUpis("TIPKNJIZENJA",(aSklaVrstaM)?1:2);
       UnosFrame.dodajUpis("F_STORNO_STAVKA", 0);
       // The item code is the row ID when NA_FISKALNI_ID is on, otherwise SIFRAN.
       UnosFrame.dodajUpis("F_SIFRA_ROBE",
           (Opcija.ukljuceno(Opcija.NA_FISKALNI_ID))?aData.getDoubleAtCol(i,
           "ID"):aData.getDoubleAtCol(i, "SIFRAN"));
       UnosFrame.dodajUpis("F_NAZIV_ROBE",nazivArtikla);
       UnosFrame.dodajUpis("F_SIFRA_POR_STOPE",((pdv_preduzeca) ? ((aData.getDoubleAtCol(i, "IZPDV")!=0) ? 1 : 3) : 0));
       UnosFrame.dodajUpis("F_SIFRA_GRUPA", 1);
       UnosFrame.dodajUpis("F_CIJENA_ROBE", aData.getDoubleAtCol(i, "MALCEN"));
       UnosFrame.dodajUpis("F_KOLICINA", (aUkSaldo>0)?aData.getDoubleAtCol(i, "KOL"):-aData.getDoubleAtCol(i, "KOL"));
       UnosFrame.dodajUpis("F_RABAT", Math.abs(aData.getDoubleAtCol(i, "IZNOSRAB")));
       UnosFrame.dodajUpis("F_KNJIG_SIFRA", aData.getIntAtCol(i, "SIFRAN") );
       // result holds only the outcome of the latest insert.
       result = UnosFrame.insertTab(digit_baza+".F_RACUN",false);
     }
     // Payments are stored only for retail, one F_PLACANJE row per positive amount: cash 0,
     // transfer 3, cheque 1, card 2.
     if(aSklaVrstaM){
     if (aFiskGotovina > 0) {
       UnosFrame.dodajUpis("F_ID_KASE",1);
       UnosFrame.dodajUpis("F_RBR",aBrojRacuna);
       UnosFrame.dodajUpis("TIPKNJIZENJA",(aSklaVrstaM)?1:2);
       UnosFrame.dodajUpis("F_NACIN_PLACANJA", 0);
       UnosFrame.dodajUpis("F_UPLACENO", aFiskGotovina);
       result = UnosFrame.insertTab(digit_baza+".F_PLACANJE");
     }
     if (aFiskVirman > 0) {
       UnosFrame.dodajUpis("F_ID_KASE",1);
       UnosFrame.dodajUpis("F_RBR",aBrojRacuna);
       UnosFrame.dodajUpis("TIPKNJIZENJA",(aSklaVrstaM)?1:2);
       UnosFrame.dodajUpis("F_NACIN_PLACANJA", 3);
       UnosFrame.dodajUpis("F_UPLACENO", aFiskVirman);
       result = UnosFrame.insertTab(digit_baza+".F_PLACANJE",false);
     }
     if (aFiskCek > 0) {
       UnosFrame.dodajUpis("F_ID_KASE",1);
       UnosFrame.dodajUpis("F_RBR",aBrojRacuna);
       UnosFrame.dodajUpis("TIPKNJIZENJA",(aSklaVrstaM)?1:2);
       UnosFrame.dodajUpis("F_NACIN_PLACANJA", 1);
       UnosFrame.dodajUpis("F_UPLACENO", aFiskCek);
       result = UnosFrame.insertTab(digit_baza+".F_PLACANJE",false);
     }
     if (aFiskKartica > 0) {
       UnosFrame.dodajUpis("F_ID_KASE",1);
       UnosFrame.dodajUpis("F_RBR",aBrojRacuna);
       UnosFrame.dodajUpis("TIPKNJIZENJA",(aSklaVrstaM)?1:2);
       UnosFrame.dodajUpis("F_NACIN_PLACANJA", 2);
       UnosFrame.dodajUpis("F_UPLACENO", aFiskKartica);
       result = UnosFrame.insertTab(digit_baza+".F_PLACANJE",false);

     }
     }
     int komtFiskSifra = 0;
     // Wholesale uses a small numeric customer code. An existing FISKSIFRA for SIFRAK is reused;
     // otherwise MAX+1 is assigned (1 for an empty table) and stored. Above 1500 the user is told
     // to run the daily report and nothing more is sent.
     if(!aSklaVrstaM){
      int komtSifra = aData.getIntAtCol("SIFRAK");
      UnosFrame.dodajUslov("SIFRA", komtSifra);
      CursorTableModel cursor = UnosFrame.findCol(
          digit_baza + ".f_komtsifra",
          "COALESCE(FISKSIFRA,0) FISKSIFRA");
      komtFiskSifra = (!cursor.isEmpty()) ? cursor.
          getIntAtCol("FISKSIFRA") : 0;
      if (komtFiskSifra == 0) {
        cursor = UnosFrame.findCol(digit_baza + ".f_komtsifra",
                                   "COALESCE(MAX(FISKSIFRA)+1,1) MAXSIFRA");
        komtFiskSifra = (!cursor.isEmpty()) ? cursor.getIntAtCol("MAXSIFRA") : 0;
        if (komtFiskSifra > 1500) {
          SwingUtil.prikaziNeispravanUnos(null,
              "Pokrenite dnevni "+Nazivi.izvještaj(false)+", ima više od 1500 kupaca!");
          return false;
        }

        UnosFrame.dodajUslov("SIFRA", komtSifra);
        UnosFrame.dodajUpis("FISKSIFRA", komtFiskSifra);
        UnosFrame.insertTab(digit_baza + ".f_komtsifra");
      }
      // Customer texts are cut to 32 characters and stripped of diacritics.
      String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").
          trim(), 32, " ").substring(0, 32).trim();
      aNazivKupca = aNazivKupca.replace('Đ', 'D');
      aNazivKupca = aNazivKupca.replace('Ž', 'Z');
      aNazivKupca = aNazivKupca.replace('Ć', 'C');
      aNazivKupca = aNazivKupca.replace('Č', 'C');
      aNazivKupca = aNazivKupca.replace('Š', 'S');
      aNazivKupca = aNazivKupca.replace('đ', 'd');
      aNazivKupca = aNazivKupca.replace('ž', 'z');
      aNazivKupca = aNazivKupca.replace('ć', 'c');
      aNazivKupca = aNazivKupca.replace('č', 'c');
      aNazivKupca = aNazivKupca.replace('š', 's');

      String aMestoKupca = TextUtil.padRight(aData.getStringAtCol("MESTO").
          trim(), 32, " ").substring(0, 32).trim();
      aMestoKupca = aMestoKupca.replace('Đ', 'D');
      aMestoKupca = aMestoKupca.replace('Ž', 'Z');
      aMestoKupca = aMestoKupca.replace('Ć', 'C');
      aMestoKupca = aMestoKupca.replace('Č', 'C');
      aMestoKupca = aMestoKupca.replace('Š', 'S');
      aMestoKupca = aMestoKupca.replace('đ', 'd');
      aMestoKupca = aMestoKupca.replace('ž', 'z');
      aMestoKupca = aMestoKupca.replace('ć', 'c');
      aMestoKupca = aMestoKupca.replace('č', 'c');
      aMestoKupca = aMestoKupca.replace('š', 's');

      String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").
          trim(), 32, " ").substring(0, 32).trim();
      aAdresaKupca = aAdresaKupca.replace('Đ', 'D');
      aAdresaKupca = aAdresaKupca.replace('Ž', 'Z');
      aAdresaKupca = aAdresaKupca.replace('Ć', 'C');
      aAdresaKupca = aAdresaKupca.replace('Č', 'C');
      aAdresaKupca = aAdresaKupca.replace('Š', 'S');
      aAdresaKupca = aAdresaKupca.replace('đ', 'd');
      aAdresaKupca = aAdresaKupca.replace('ž', 'z');
      aAdresaKupca = aAdresaKupca.replace('ć', 'c');
      aAdresaKupca = aAdresaKupca.replace('č', 'c');
      aAdresaKupca = aAdresaKupca.replace('š', 's');
       
      String aDrzavaKupca = TextUtil.padRight(aData.getStringAtCol("DRZAVA").
          trim(), 32, " ").substring(0, 32).trim();
      aDrzavaKupca = aDrzavaKupca.replace('Đ', 'D');
      aDrzavaKupca = aDrzavaKupca.replace('Ž', 'Z');
      aDrzavaKupca = aDrzavaKupca.replace('Ć', 'C');
      aDrzavaKupca = aDrzavaKupca.replace('Č', 'C');
      aDrzavaKupca = aDrzavaKupca.replace('Š', 'S');
      aDrzavaKupca = aDrzavaKupca.replace('đ', 'd');
      aDrzavaKupca = aDrzavaKupca.replace('ž', 'z');
      aDrzavaKupca = aDrzavaKupca.replace('ć', 'c');
      aDrzavaKupca = aDrzavaKupca.replace('č', 'c');
      aDrzavaKupca = aDrzavaKupca.replace('š', 's');
      
      UnosFrame.dodajUslov("F_ID_KASE",1);
      UnosFrame.dodajUslov("F_SIFRA_KUPCA",komtFiskSifra);
      UnosFrame.dodajUpis("F_NAZIV_KUPCA",aNazivKupca);      
      UnosFrame.dodajUpis("F_ADR_A_KUPCA",aMestoKupca);      
      UnosFrame.dodajUpis("F_ADR_B_KUPCA",aAdresaKupca);      
      // The country goes into the third address line only for customers whose ENTITET is INO.
      if(aData.getStringAtCol("ENTITET").equalsIgnoreCase("INO"))
      UnosFrame.dodajUpis("F_ADR_C_KUPCA",aDrzavaKupca);
      UnosFrame.dodajUpis("F_IBO_KUPCA",aData.getStringAtCol("IDENTBROJ"));      
      result = UnosFrame.insertTab(digit_baza+".F_KUPCI");
     }
     
     // The F_SEMAFOR row is written last, after items, payments and customer. Its TIPKNJIZENJA is
     // 0 or 1 for a retail sale or refund and 20 or 21 for wholesale.
     UnosFrame.dodajUslov("F_ID_KASE",1);
     UnosFrame.dodajUslov("F_RBR",aBrojRacuna);
     UnosFrame.dodajUslov("TIPKNJIZENJA",(aSklaVrstaM)?(aUkSaldo>0?(0):(1)):((aUkSaldo>0)?(20):(21)));
     String podnozje = "";
     // Footer text: the optional issuer name (with a line break first when it exceeds 19
     // characters), the optional option description, then the thanks line with the document
     // number.
     if(Opcija.ukljuceno(Opcija.KORISNIK_NA_FISKALNU)){
       podnozje += "Račun izdao: ";
       if(kor_ime.trim().length()>19){
         podnozje += "\n";
       }
       podnozje += TextUtil.padRight(kor_ime.trim(), 32, " ").
           substring(0, 32).trim() + "\n";
       if(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length()>0)
         podnozje += TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).
         trim(), 32, " ").substring(0, 32).trim()+"\n";
     }
     podnozje+="Hvala na "+Nazivi.posjeti(false)+"!"+" R: "+aData.getStringAtCol("DOK");
     
     UnosFrame.dodajUpis("MEMO", podnozje);
     UnosFrame.dodajUpis("PRINTMEMO", 1);
     UnosFrame.dodajUpis("PRINTRACUN", 1);
     if(aUkSaldo < 0)    UnosFrame.dodajUpis("F_REKL_BROJ",aBrojStornoRacuna);
     UnosFrame.dodajUpis("F_SIFRA_KUPCA", (aSklaVrstaM)?0:komtFiskSifra);
     result = UnosFrame.insertTab(digit_baza+".F_SEMAFOR",false);
     // Wholesale receipts poll F_LOG_RACUN every 50 ms for up to 30 seconds. A found number goes
     // into BRFISK, or the storno number for refunds.
     if(result){
     if(!aSklaVrstaM){
     final int brdok=aBrojRacuna;
     Timer timer = new Timer(50, null);
     final int sec = (int) (new Date().getTime());
     final boolean fisk_di = fisk_digit;
     ActionListener traziOdgovor = new ActionListener() {
         public void actionPerformed(ActionEvent e){
           int brojFisk = 0;
           int secNow = (int) (new Date().getTime());
           if (secNow - sec > 30000) {
             timer.stop();;
           }
           brojFisk = vratiBrojFiskalnogRacuna(brdok, "", false, false,fisk_di,digit_baza,false);
           if (brojFisk != 0) {
             timer.stop();
             // With more than one parameter the update targets SKLAID, GODINA when several years
             // share a schema, VRPROM and ZBIRNI, in that order; with one parameter it targets the
             // ID.
             if(Opcije.aplikacija.equalsIgnoreCase("ROBNO"))
             IzmjenaPoljaZaDokument.izmjeniPolje(
                 (saldoUk < 0) ? stornoRacun : (brojFisk + brfiskDod), "PROMET", "BRFISK", 
                 (aParams.size()>1)?" where SKLAID = ? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" and VRPROM=?   and ZBIRNI=? ":" where  ID=? ", aParams);
             else if(Opcije.aplikacija.equalsIgnoreCase("FAKT"))
             IzmjenaPoljaZaDokument.izmjeniPolje(
                 (saldoUk < 0) ? stornoRacun : (brojFisk + brfiskDod), "FAKT", "BRFISK",
                 " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
           }
         }
     };
     timer.addActionListener(traziOdgovor);
     timer.start();
     }
     // STAMPANO is set to D right away, without waiting for the fiscal number.
     if(Opcije.aplikacija.equalsIgnoreCase("ROBNO"))
     IzmjenaPoljaZaDokument.izmjeniPolje("D", tabelaZaRobno, "STAMPANO", (aParams.size()>1)?" where SKLAID = ? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" and VRPROM=? and ZBIRNI=? ":" where  ID=? ", aParams);
     else if(Opcije.aplikacija.equalsIgnoreCase("FAKT"))
     IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT", "STAMPANO", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
     }
     return result;
   }

   //priprema potvrde
   if((!Opcija.ukljuceno(Opcija.KORISNIK_NA_FISKALNU) && !prikazBonusa) || fisk_tr||fisk_tb){
   // For fisk_kimtek the footer is an XML FOOTER with the invoice number, confirmed with CMD.OK
   // and a pause.
   if(fisk_kimtek){
       try{
           Writer writer = new StringWriter();
           XmlWriter xmlwriter = new XmlWriter(writer);
           PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./footer.XML","UTF-8");
           xmlwriter.writeEntity("?xml");
           xmlwriter.writeAttribute("version", "1.0");
           xmlwriter.writeAttribute("encoding", "UTF-8");
           xmlwriter.writeAttribute("standalone", "yes");
           xmlwriter.endEntity("?");
           xmlwriter.writeEntity("FOOTER");
               xmlwriter.writeEntity("DATA");
                   xmlwriter.writeAttribute("TEXT", "Broj fakture: "+aData.getStringAtCol("DOK"));
               xmlwriter.endEntity();
          xmlwriter.endEntity("FOOTER");
          xmlwriter.close();
          out1.println(writer.toString());
          out1.flush();
          out1.close();
          CopyFile.copyFile((
              new File("./footer.XML")).getAbsolutePath(),
              opcFiskalPutanja+"footer.XML");
              potvrdiKimtek(opcFiskalPutanja,true);
          }catch (IOException e) {
          e.printStackTrace();
          }catch (Exception e) {
              e.printStackTrace();
          }
   }
   else if(fisk_datecs){
       // fisk_datecs footer: commands 38, 42 with the receipt number, then 39.
       filename = new File("./podnozje.txt").getAbsolutePath();
       try {
    	   PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
           String podnozje="Broj racuna: "+aBrojRacuna;
           out.println("38,1,______,_,__;");
           out.println("42,1,______,_,__;"+podnozje);
           out.println("39,1,______,_,__;");
           out.flush();
           out.close();
           SystemOut.println("fiskal111------------");
           CopyFile.copyFile(filename,opcFiskalPutanja+"podnozje.txt");
       } catch (Exception e) {e.printStackTrace();SystemOut.println("--------stampaPos1----");}
   }
   else if(Opcije.viseGodina && !fisk_tr && !fisk_tb){
       // When several years share a schema, the receipt number becomes a footer line, in the Q
       // form for fisk_fm and the V form otherwise.
       filename = new File("./podnozje.txt").getAbsolutePath();
       try {
           PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
           String podnozje="Broj racuna: "+aBrojRacuna;
           if(fisk_fm)
               out.println("Q,1,______,_,__;1;"+podnozje);
           else
               out.println("V,1,______,_,__;+9"+podnozje);
           out.flush();
           out.close();
           SystemOut.println("fiskal111------------");
           CopyFile.copyFile(filename,opcFiskalPutanja+"podnozje.inp");
       } catch (Exception e) {e.printStackTrace();SystemOut.println("--------stampaPos1----");}
   }
   else if(Opcije.kasa_rabat && aSklaVrstaM && !fisk_fm_rabat && !fisk_mp && !fisk_tr && !fisk_tb){
        // For retail discounts the footer shows the total minus the discount, rounded to two
        // decimals, so 100 and 15 give 85. Without a discount a blank footer line is written.
        double iznosRacuna=0.0;
        double iznosRabata=0.0;
        for (int i = 0; i < aData.getRowCount(); i++) {
            iznosRacuna+=aData.getDoubleAtCol(i, "IZNMALD");
            iznosRabata+=aData.getDoubleAtCol(i, "IZNOSRAB");
        }
        if(iznosRabata!=0.0){
       filename = new File("./podnozje.txt").getAbsolutePath();
       try {
           PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
           String podnozje="Za naplatu sa popustom: "+NumberUtil.round(iznosRacuna-iznosRabata,2);
           if(fisk_fm)
                out.println("Q,1,______,_,__;1;"+TextUtil.padRight(podnozje, 32, " ").
                substring(0, 32).trim());
           else
                out.println("V,1,______,_,__;+9"+TextUtil.padRight(podnozje, 32, " ").
                substring(0, 32).trim());
           out.flush();
           out.close();           
           CopyFile.copyFile(filename,opcFiskalPutanja+"podnozje.inp");
       } catch (Exception e) {e.printStackTrace();}
        }
        else{
           filename = new File("./podnozje.txt").getAbsolutePath();
           try {
               PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
               if(fisk_fm)
                    out.println("Q,1,______,_,__;1; ");
               else
                    out.println("V,1,______,_,__;+9 ");
               out.flush();
               out.close();           
               CopyFile.copyFile(filename,opcFiskalPutanja+"podnozje.inp");
           } catch (Exception e) {e.printStackTrace();}
        }
   }
   }
   else{
       filename = new File("./podnozje.txt").getAbsolutePath();
       try {
           PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
           String podnozje="Račun izdao: ";
           if(fisk_fm||fisk_mp){
               if(kor_ime.trim().length()>19){
                   out.println("Q,1,______,_,__;1;"+podnozje);
                   out.println("Q,1,______,_,__;2;"+TextUtil.padRight(kor_ime.trim(), 32, " ").
                           substring(0, 32).trim());
                   if(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length()>0){
                       out.println("Q,1,______,_,__;3;"+TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).
                       trim(), 32, " ").substring(0, 32).trim());
                       out.println("Q,1,______,_,__;4;R: "+aData.getStringAtCol("DOK")+
                               ((prikazBonusa)?" - "+aData.getStringAtCol("BONUS_KUPAC"):""));
                   }
                   else{
                       out.println("Q,1,______,_,__;3;R: "+aData.getStringAtCol("DOK"));
                       out.println("Q,1,______,_,__;4;"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));
                   }
               }else{
                   out.println("Q,1,______,_,__;1;"+podnozje  + kor_ime.trim());
                   if(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length()>0){
                       out.println("Q,1,______,_,__;2;"+TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).
                       trim(), 32, " ").substring(0, 32).trim());
                       out.println("Q,1,______,_,__;3;R: "+aData.getStringAtCol("DOK"));
                       out.println("Q,1,______,_,__;4;"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));                       
                   }
                   else{
                       out.println("Q,1,______,_,__;2;R: "+aData.getStringAtCol("DOK"));
                       out.println("Q,1,______,_,__;3;"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));
                       out.println("Q,1,______,_,__;4; ");
                   }
               }
               
           }
           else{
               if(kor_ime.trim().length()>19){
                   out.println("V,1,______,_,__;+6"+podnozje);
                   out.println("V,1,______,_,__;+7"+TextUtil.padRight(kor_ime.trim(), 32, " ").
                           substring(0, 32).trim());
                   if(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length()>0){
                       out.println("V,1,______,_,__;+8"+TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).
                       trim(), 32, " ").substring(0, 32).trim());
                       out.println("V,1,______,_,__;+9R: "+aData.getStringAtCol("DOK")+
                               ((prikazBonusa)?" - "+aData.getStringAtCol("BONUS_KUPAC"):""));
                   }
                   else{
                       out.println("V,1,______,_,__;+8R: "+aData.getStringAtCol("DOK"));
                       out.println("V,1,______,_,__;+9"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));
                   }
               }else{
                   out.println("V,1,______,_,__;+6"+podnozje  + kor_ime.trim());
                   if(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length()>0){
                       out.println("V,1,______,_,__;+7"+TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).
                       trim(), 32, " ").substring(0, 32).trim());
                       out.println("V,1,______,_,__;+8R: "+aData.getStringAtCol("DOK"));
                       out.println("V,1,______,_,__;+9"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));                       
                   }
                   else{
                       out.println("V,1,______,_,__;+7R: "+aData.getStringAtCol("DOK"));
                       out.println("V,1,______,_,__;+8"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));
                       out.println("V,1,______,_,__;+9 ");
                   }
               }
           }
           out.flush();
           out.close();
           SystemOut.println("fiskal111------------");
           CopyFile.copyFile(filename,opcFiskalPutanja+"podnozje.inp");
       } catch (Exception e) {e.printStackTrace();SystemOut.println("--------stampaPos1----");}
   }
   /////////////
   try{
   // Receipt body, one format per device type. Each is written to a local file whose path ends up
   // in filename for the copy below.
   if(fisk_kimtek){     
     try{   
         // Wholesale on fisk_kimtek first sends the customer record and a SET_CLIENT command, each
         // confirmed with a pause.
         if(!aSklaVrstaM){
          Writer writer = new StringWriter();
          XmlWriter xmlwriter = new XmlWriter(writer);
          PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./clients.XML","UTF-8");
          xmlwriter.writeEntity("?xml");
          xmlwriter.writeAttribute("version", "1.0");
          xmlwriter.writeAttribute("encoding", "UTF-8");
          xmlwriter.writeAttribute("standalone", "yes");    
          xmlwriter.endEntity("?");
          xmlwriter.writeEntity("CLIENTS");
              xmlwriter.writeEntity("DATA");
                  xmlwriter.writeAttribute("IBK", TextUtil.padRight(aData.getStringAtCol("IDENTBROJ").trim(), 13, " ").
                substring(0, 13).trim());
                  xmlwriter.writeAttribute("NAME", TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").trim(), 32, " ").
                  substring(0, 32).trim());
                  xmlwriter.writeAttribute("ADDRESS", TextUtil.padRight(aData.getStringAtCol("ADRESA").
                  trim(), 32, " ").substring(0, 32).trim());
                  xmlwriter.writeAttribute("TOWN", TextUtil.padRight(aData.getStringAtCol("MESTO").trim(), 32, " ").
                  substring(0, 32).trim());
              xmlwriter.endEntity();
          xmlwriter.endEntity("CLIENTS");
          xmlwriter.close();
          out1.println(writer.toString());
          out1.flush();
          out1.close();
          CopyFile.copyFile((new File("./clients.XML")).getAbsolutePath(),
                  opcFiskalPutanja+"clients.XML");
          potvrdiKimtek(opcFiskalPutanja,true);
          writer = new StringWriter();
          xmlwriter = new XmlWriter(writer);
          out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./CMD_100000.XML","UTF-8");
          xmlwriter.writeEntity("?xml");
          xmlwriter.writeAttribute("version", "1.0");
          xmlwriter.writeAttribute("encoding", "UTF-8");
          xmlwriter.writeAttribute("standalone", "yes"); 
          xmlwriter.endEntity("?");
          xmlwriter.writeEntity("COMMAND");
              xmlwriter.writeEntity("DATA");
                  xmlwriter.writeAttribute("CMD", "SET_CLIENT");
                  xmlwriter.writeAttribute("NUM", TextUtil.padRight(aData.getStringAtCol("IDENTBROJ").trim(), 13, " ").
                substring(0, 13).trim());
              xmlwriter.endEntity();
          xmlwriter.endEntity("COMMAND"); 
          xmlwriter.close();
          out1.println(writer.toString());
          out1.flush();
          out1.close();
          CopyFile.copyFile((new File("./CMD_100000.XML")).getAbsolutePath(),
                  opcFiskalPutanja+"CMD_100000.XML");
          potvrdiKimtek(opcFiskalPutanja,true);
          }
          // A refund opens with REFUND_ON carrying the storno receipt number; REFUND_OF closes it
          // after the receipt has been copied.
          if(aUkSaldo<0){
           Writer writer = new StringWriter();
           XmlWriter xmlwriter = new XmlWriter(writer);
           PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./CMD_100000.XML","UTF-8");
           xmlwriter.writeEntity("?xml");
           xmlwriter.writeAttribute("version", "1.0");
           xmlwriter.writeAttribute("encoding", "UTF-8");
           xmlwriter.writeAttribute("standalone", "yes"); 
           xmlwriter.endEntity("?");
           xmlwriter.writeEntity("COMMAND");
               xmlwriter.writeEntity("DATA");
                   xmlwriter.writeAttribute("CMD", "REFUND_ON");
                   xmlwriter.writeAttribute("NUM", ""+aBrojStornoRacuna);
               xmlwriter.endEntity();
           xmlwriter.endEntity("COMMAND");
           xmlwriter.close();
           out1.println(writer.toString());
           out1.flush();
           out1.close();
           CopyFile.copyFile((new File("./CMD_100000.XML")).getAbsolutePath(),
                  opcFiskalPutanja+"CMD_100000.XML");
           potvrdiKimtek(opcFiskalPutanja,true);
          }
         
         // fisk_kimtek gets one summary line instead of items: total IZNMALD, negated for refunds,
         // with a VAT code from the total IZPDV (1 when non-zero, 3 when zero, 0 without VAT).
         Map<String, Double> saldaKolona=vratiSaldoZaKolone(aData,new String[] {"IZNMALD","IZPDV"});
         Writer writer = new StringWriter();
         XmlWriter xmlwriter = new XmlWriter(writer);
         PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./RCP_104500.XML","UTF-8");
         xmlwriter.writeEntity("?xml");
         xmlwriter.writeAttribute("version", "1.0");
         xmlwriter.writeAttribute("encoding", "UTF-8");
         xmlwriter.writeAttribute("standalone", "yes");    
         xmlwriter.endEntity("?");
         SystemOut.println("RCP_104500 1");
         xmlwriter.writeEntity("RECEIPT");
            SystemOut.println("RCP_104500 1a");
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("BCR", "1");
                xmlwriter.writeAttribute("VAT", ((pdv_preduzeca) ? ((saldaKolona.get("IZPDV")!=0) ? 1 : 3) : 0)+"");
                SystemOut.println("RCP_104500 1b");
                xmlwriter.writeAttribute("MES", "1");
                xmlwriter.writeAttribute("DEP", "1");
                xmlwriter.writeAttribute("DSC", "Stavke po fakturi");
                xmlwriter.writeAttribute("PRC", NumberUtil.round(saldaKolona.get("IZNMALD")*((aUkSaldo<0)?-1:1),2)+"");
                xmlwriter.writeAttribute("AMN", ((aUkSaldo<0)?1:1)+"");
            xmlwriter.endEntity();
            SystemOut.println("RCP_104500 2");
            // Retail payments use PAY 0 cash, 3 transfer, 2 cheque and 1 card. Wholesale sends one
            // transfer for cash plus transfer amounts.
            if(aSklaVrstaM){
            if(aFiskGotovina!=0){            
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("PAY", "0");
                xmlwriter.writeAttribute("AMN", NumberUtil.round(aFiskGotovina*((aUkSaldo<0)?-1:1),2)+"");
            xmlwriter.endEntity();
            }
            if(aFiskVirman!=0){            
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("PAY", "3");
                xmlwriter.writeAttribute("AMN", NumberUtil.round(aFiskVirman*((aUkSaldo<0)?-1:1),2)+"");
            xmlwriter.endEntity();
            }
            if(aFiskCek!=0){            
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("PAY", "2");
                xmlwriter.writeAttribute("AMN", NumberUtil.round(aFiskCek*((aUkSaldo<0)?-1:1),2)+"");
            xmlwriter.endEntity();
            }
            if(aFiskKartica!=0){             
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("PAY", "1");
                xmlwriter.writeAttribute("AMN", NumberUtil.round(aFiskKartica*((aUkSaldo<0)?-1:1),2)+"");
            xmlwriter.endEntity();
            }
            }else{
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("PAY", "3");
                xmlwriter.writeAttribute("AMN", NumberUtil.round((aFiskVirman+aFiskGotovina)*
                                                                 ((aUkSaldo<0)?-1:1),2)+"");
            xmlwriter.endEntity();
            }
         xmlwriter.endEntity("RECEIPT");
         xmlwriter.close();
         out1.println(writer.toString());
         out1.flush();
         out1.close();
         SystemOut.println("RCP_104500 3");
         // filename now points at RCP_104500.XML, which is copied under the generated name after
         // the branches.
         filename = (new File("./RCP_104500.XML")).getAbsolutePath();
     }catch (Exception e) {
         System.err.println("GREŠKA KIMTEK ISPIS: "+e.getMessage());
         // A failure building the fisk_kimtek files ends the whole call with false.
         return false;
     }
   }
   else if(fisk_tr || fisk_tb){
     try{   
         Writer writer = new StringWriter();
         XmlWriter xmlwriter = new XmlWriter(writer);
         // fisk_tr and fisk_tb write a RacunZahtjev XML to sfr.xml for sales or srr.xml for
         // refunds. It contains request type 0 or 2, the buyer for wholesale, the items, the
         // payment kinds and a note.
         filename = (new File(((aUkSaldo>0)?"./sfr.xml":"./srr.xml"))).getAbsolutePath();
         PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
         xmlwriter.writeEntity("?xml");
         xmlwriter.writeAttribute("version", "1.0");
         xmlwriter.writeAttribute("encoding", "utf-8");
         xmlwriter.endEntity("?");
         xmlwriter.writeEntity("RacunZahtjev");
         xmlwriter.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
         xmlwriter.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
             xmlwriter.writeEntity("BrojZahtjeva");
             xmlwriter.writeText(aBrojRacuna+"");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("VrstaZahtjeva");
             xmlwriter.writeText(((aUkSaldo<0)?"2":"0"));
             xmlwriter.endEntity();
             xmlwriter.writeEntity("NoviObjekat");
            if(!aSklaVrstaM){
             String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").
                 trim(), 32, " ").substring(0, 32).trim();
             String aJibKupca = TextUtil.padRight(aData.getStringAtCol("IDENTBROJ").
                 trim(), 32, " ").substring(0, 32).trim();
             String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").
                 trim(), 32, " ").substring(0, 32).trim();
             String aDrzavaKupca = TextUtil.padRight(aData.getStringAtCol("DRZAVA").
                 trim(), 32, " ").substring(0, 32).trim();
                 xmlwriter.writeEntity("Kupac");
                 xmlwriter.writeEntity("IDbroj");
                 xmlwriter.writeText(aJibKupca); 
                 xmlwriter.endEntity();
                 xmlwriter.writeEntity("Naziv");
                 xmlwriter.writeText(aNazivKupca);
                 xmlwriter.endEntity();
                 xmlwriter.writeEntity("Adresa");
                 xmlwriter.writeText(aAdresaKupca);
                 xmlwriter.endEntity();
                 xmlwriter.writeEntity("Grad");
                 xmlwriter.writeText(TextUtil.padRight(aData.getStringAtCol("MESTO").trim(), 32, " ").substring(0, 32).trim());
                 xmlwriter.endEntity();
             xmlwriter.endEntity();
            }
             xmlwriter.writeEntity("StavkeRacuna");
             for (int i = 0; i < aData.getRowCount(); i++) {
                    if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01)
                    continue; 
             xmlwriter.writeEntity("RacunStavka");  
                xmlwriter.writeEntity("artikal");
                    String nazivArtikla = TextUtil.padRight(((sifra_u_nazivu)?((opcija_katbroj)?aData.getStringAtCol(i,"KATBROJ").trim()+" ":
                                    aData.getStringAtCol(i,"SIFRAN").trim()+" "):"")+
                                   aData.getStringAtCol(i, "ARTIKAL").
                                   trim(), brojZnakova, " ").
                                   substring(0, brojZnakova).trim();

                        nazivArtikla = nazivArtikla.replace('Đ', 'D');
                        nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                        nazivArtikla = nazivArtikla.replace('Ć', 'C');
                        nazivArtikla = nazivArtikla.replace('Č', 'C');
                        nazivArtikla = nazivArtikla.replace('Š', 'S');

                        nazivArtikla = nazivArtikla.replace('đ', 'd');
                        nazivArtikla = nazivArtikla.replace('ž', 'z');
                        nazivArtikla = nazivArtikla.replace('ć', 'c');
                        nazivArtikla = nazivArtikla.replace('č', 'c');
                        nazivArtikla = nazivArtikla.replace('š', 's');
                xmlwriter.writeEntity("Sifra");
                xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Naziv");
                xmlwriter.writeText(nazivArtikla);
                xmlwriter.endEntity();
                xmlwriter.writeEntity("JM");
                xmlwriter.writeText(aData.getStringAtCol(i, "JM"));
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Cijena");
                xmlwriter.writeText(aData.getDoubleAtCol(i, "MALCEN")+"");
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Stopa");
                // Tax label E or K by IZPDV for VAT payers, A otherwise.
                xmlwriter.writeText(((pdv_preduzeca) ? ((aData.getDoubleAtCol(i, "IZPDV")!=0) ? "E" : "K") : "A"));
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Grupa");
                xmlwriter.writeText("0");
                xmlwriter.endEntity();
                xmlwriter.writeEntity("PLU");
                xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                xmlwriter.endEntity();
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Kolicina");
                xmlwriter.writeText(((aUkSaldo>0)?aData.getDoubleAtCol(i, "KOL"):-aData.getDoubleAtCol(i, "KOL"))+"");
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Rabat");
                // RABVEL is sent only when the option name contains RABAT; otherwise the discount
                // is 0.
                xmlwriter.writeText(((fisk_rabat)?Math.abs(aData.getDoubleAtCol(i, "RABVEL"))+"":"0"));  
                xmlwriter.endEntity();      
            xmlwriter.endEntity();
             }
                 
                 xmlwriter.endEntity();
                 xmlwriter.writeEntity("VrstePlacanja");
             xmlwriter.writeEntity("VrstaPlacanja");
             // Payment kinds are listed with amount 0.
             if(aSklaVrstaM){
             if(aFiskGotovina!=0){                
             xmlwriter.writeEntity("Oznaka");
             xmlwriter.writeText("Gotovina");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("Iznos");
             xmlwriter.writeText("0");
             xmlwriter.endEntity();  
             }
             if(aFiskVirman!=0){                
             xmlwriter.writeEntity("Oznaka");
             xmlwriter.writeText("Virman");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("Iznos");
             xmlwriter.writeText("0");
             xmlwriter.endEntity();  
             }
             if(aFiskCek!=0){                 
             xmlwriter.writeEntity("Oznaka");
             xmlwriter.writeText("Cek");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("Iznos");
             xmlwriter.writeText("0");
             xmlwriter.endEntity();
             }
             if(aFiskKartica!=0){                 
             xmlwriter.writeEntity("Oznaka");
             xmlwriter.writeText("Kartica");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("Iznos");
             xmlwriter.writeText("0");
             xmlwriter.endEntity();
             }
             }else{
             xmlwriter.writeEntity("Oznaka");
             xmlwriter.writeText("Virman");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("Iznos");
             xmlwriter.writeText("0");
             xmlwriter.endEntity();
             }
             xmlwriter.endEntity();
         xmlwriter.endEntity();
             xmlwriter.writeEntity("Napomena");
             xmlwriter.writeText("Hvala na "+Nazivi.posjeti(false)+"!"+" R: "+aData.getStringAtCol("DOK")+
                               ((prikazBonusa)?" - "+aData.getStringAtCol("BONUS_KUPAC"):""));
             xmlwriter.endEntity();
             xmlwriter.writeEntity("BrojRacuna");
             // BrojRacuna carries the storno number for refunds and 0 for sales.
             xmlwriter.writeText(((aUkSaldo<0)?aBrojStornoRacuna+"":"0" ));
             xmlwriter.endEntity();
         xmlwriter.endEntity(); 
         xmlwriter.endEntity(); 
         xmlwriter.close();
         out1.println(writer.toString());
         out1.flush();
         out1.close();
       }catch (Exception e) {
           System.err.println("GRESKA TRING ISPIS: "+e.getMessage());
           }
   }
   else if(fisk_cg){
       try{
           Writer writer = new StringWriter();
           XmlWriter xmlwriter = new XmlWriter(writer);
           // fisk_cg writes a FiscalReceiptCommand XML to a local file named .xml. Refunds link
           // the original receipt through fis_lok_cg.
           filename = (new File("./.xml")).getAbsolutePath();
           PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
           xmlwriter.writeEntity("?xml");
           xmlwriter.writeAttribute("version", "1.0");
           xmlwriter.writeAttribute("encoding", "utf-16");
           xmlwriter.endEntity("?");
           xmlwriter.writeEntity("FiscalReceiptCommand");
           xmlwriter.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
           xmlwriter.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
           xmlwriter.writeEntity("UID");
           xmlwriter.writeText("b9909c8e-d544-4b59-8ec2-3dfc8c35a345");
           xmlwriter.endEntity();
           xmlwriter.writeEntity("ENUIdentifier");
           // ENUIdentifier, UserCode and UserName come from the fis_lok row and stay empty without
           // one.
           xmlwriter.writeText(((!fis_lok.isEmpty())?fis_lok.getStringAtCol("IOSA"):""));
           xmlwriter.endEntity();
           xmlwriter.writeEntity("DocumentType");
           xmlwriter.writeText(((aUkSaldo<0)?"CORRECTIVE_INVOICE":"INVOICE"));
           xmlwriter.endEntity();
           xmlwriter.writeEntity("DocumentNumber");
           xmlwriter.writeText(aBrojRacuna+"");
           xmlwriter.endEntity();
           xmlwriter.writeEntity("BasePriceIsWithoutTax");
           xmlwriter.writeText("true");
           xmlwriter.endEntity();
           xmlwriter.writeEntity("IsNoCashReceipt");
           xmlwriter.writeText("true");
           xmlwriter.endEntity();
           xmlwriter.writeEntity("DateSend");
           xmlwriter.writeText(formatter.format(date)+"");
           xmlwriter.endEntity();
           if(aUkSaldo<0){
               UnosFrame.dodajUslov("PROMETID",aBrojStornoRacuna);
               // The original receipt is found by PROMETID equal to aBrojStornoRacuna, as stored
               // by vratiBrojFiskalnogRacunaFiskCg.
               CursorTableModel rs = UnosFrame.readTab("fis_lok_cg");
            xmlwriter.writeEntity("ConnectedDocuments");
               xmlwriter.writeEntity("DocumentRow");
                   xmlwriter.writeEntity("UID");
                   xmlwriter.writeText(rs.getStringAtCol("UIDREQUEST"));
                   xmlwriter.endEntity();
                   xmlwriter.writeEntity("IssueDate");
                   xmlwriter.writeText(rs.getStringAtCol("FISCALIZATIONTIME"));
                   xmlwriter.endEntity();
                   xmlwriter.writeEntity("Type");
                   xmlwriter.writeText("CORRECTIVE");
                   xmlwriter.endEntity();
                   xmlwriter.writeEntity("Total");
                   xmlwriter.writeText(0+"");
                   xmlwriter.endEntity();
               xmlwriter.endEntity();   
            xmlwriter.endEntity();
           }
           xmlwriter.writeEntity("User");
               xmlwriter.writeEntity("UserCode");
               xmlwriter.writeText(((!fis_lok.isEmpty())?fis_lok.getStringAtCol("USERCODE"):""));
               xmlwriter.endEntity();
               xmlwriter.writeEntity("UserName");
                   xmlwriter.writeText(((!fis_lok.isEmpty())?fis_lok.getStringAtCol("USERNAME"):""));
               xmlwriter.endEntity();  
           xmlwriter.endEntity();
           xmlwriter.writeEntity("Seller");
               xmlwriter.writeEntity("Name");
                   xmlwriter.writeText(pred_naziv);
               xmlwriter.endEntity();   
               xmlwriter.writeEntity("IDType");
                   xmlwriter.writeText("TIN");
                   xmlwriter.endEntity();
                   xmlwriter.writeEntity("IDValue");
                   xmlwriter.writeText(identbroj_preduzeca+"");
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("Address");
                   xmlwriter.writeText(adresa_preduzeca + " , "+
                                       mjesto_preduzeca);
               xmlwriter.endEntity();                             
           xmlwriter.endEntity();
           xmlwriter.writeEntity("Buyer");
           xmlwriter.writeEntity("Name");
               xmlwriter.writeText(aData.getStringAtCol("NAZIV_KOMT"));
           xmlwriter.endEntity(); 
           xmlwriter.writeEntity("IDType");
               xmlwriter.writeText("TIN");
               xmlwriter.endEntity();
           xmlwriter.writeEntity("IDValue");     
               xmlwriter.writeText(aData.getStringAtCol("IDENTBROJ"));
               xmlwriter.endEntity();
           xmlwriter.writeEntity("Address");
               xmlwriter.writeText(aData.getStringAtCol("ADRESA") + " , "+
                                   aData.getStringAtCol("MESTO"));
               xmlwriter.endEntity();    
           xmlwriter.endEntity();
           
           xmlwriter.writeEntity("Sales");   
            for (int i = 0; i < aData.getRowCount(); i++) {
                 if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01)
                 continue;      
               xmlwriter.writeEntity("ItemSaleRow");
               xmlwriter.writeEntity("ItemCode");
                   xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("ItemName");
                   xmlwriter.writeText(aData.getStringAtCol(i, "ARTIKAL").trim());
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("Price");
                   xmlwriter.writeText(aData.getDoubleAtCol(i, "MALCEN")+"");
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("DiscountPercentage");
                   xmlwriter.writeText(aData.getDoubleAtCol(i, "RABVEL")+"");
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("DiscountAmount");
                   xmlwriter.writeText(0+"");
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("Quantity");
                   xmlwriter.writeText(aData.getDoubleAtCol(i, "KOL")+"");
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("TaxRate");
                   xmlwriter.writeText(aData.getDoubleAtCol(i, "PDV")+"");
                   xmlwriter.endEntity();
               xmlwriter.endEntity();   
               }
           xmlwriter.endEntity();        
               
               xmlwriter.writeEntity("Payments");   
               xmlwriter.writeEntity("PaymentRow");
                   xmlwriter.writeEntity("PaymentAmount");  
                   // One ACCOUNT payment covers the whole saldo.
                   xmlwriter.writeText(aUkSaldo+"");
                   xmlwriter.endEntity();
                   xmlwriter.writeEntity("PaymentType");
                   xmlwriter.writeText("ACCOUNT");
                   xmlwriter.endEntity();
               xmlwriter.endEntity();
           xmlwriter.endEntity();
           xmlwriter.writeEntity("Type");  
               xmlwriter.writeText("XML");
               xmlwriter.endEntity();
           xmlwriter.writeEntity("TestMode");  
               xmlwriter.writeText("false");
               xmlwriter.endEntity();
           xmlwriter.writeEntity("Debug");  
               xmlwriter.endEntity();
           xmlwriter.endEntity();

        xmlwriter.close();
        out1.println(writer.toString());
        out1.flush();
        out1.close();
        }catch (Exception e) {
        System.err.println("GRESKA ISPIS: "+e.getMessage());
        }
   }
   else if(fisk_datecs){
       // fisk_datecs sequence: item definitions (107), opening with IOSA and storno number (48),
       // sale lines (52), subtotal (51), payment (53), buyer for wholesale (55) and close (56).
       // Unlike the other formats, these loops also include rows priced below 0.01.
       filename = new File("./javapos.txt").getAbsolutePath();
       PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
       for (int i = 0; i < aData.getRowCount(); i++) {
           String nazivArtikla = TextUtil.padRight(((sifra_u_nazivu)?((opcija_katbroj)?aData.getStringAtCol(i,"KATBROJ").trim()+" ":
                                  aData.getStringAtCol(i,"SIFRAN").trim()+" "):"")+
                                  aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").
                                  substring(0, brojZnakova).trim();
           // A wholesale name starting with V gets a lowercase v.
           if(!aSklaVrstaM && nazivArtikla.startsWith("V"))
               nazivArtikla = nazivArtikla.replaceFirst("V", "v");
           // Retail names keep local letters, mapped to the printer's characters, unless
           // NA_FISKALNI_S is on; wholesale names and that option use plain ASCII.
           if(!Opcija.ukljuceno(Opcija.NA_FISKALNI_S) && aSklaVrstaM){
               // nasa slova u znakove koje stampac prikazuje
               nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
               nazivArtikla = nazivArtikla.replace('Ž', 'Ű');
               nazivArtikla = nazivArtikla.replace('Ć', 'Ü');
               nazivArtikla = nazivArtikla.replace('Č', 'Ý');
               nazivArtikla = nazivArtikla.replace('Š', 'Ţ');
               nazivArtikla = nazivArtikla.replace('đ', 'ú');
               nazivArtikla = nazivArtikla.replace('ž', 'ű');
               nazivArtikla = nazivArtikla.replace('ć', 'ü');
               nazivArtikla = nazivArtikla.replace('č', 'ý');
               nazivArtikla = nazivArtikla.replace('š', 'ţ');
           }
           else{
               nazivArtikla = nazivArtikla.replace('Đ', 'D');
               nazivArtikla = nazivArtikla.replace('Ž', 'Z');
               nazivArtikla = nazivArtikla.replace('Ć', 'C');
               nazivArtikla = nazivArtikla.replace('Č', 'C');
               nazivArtikla = nazivArtikla.replace('Š', 'S');
               nazivArtikla = nazivArtikla.replace('đ', 'd');
               nazivArtikla = nazivArtikla.replace('ž', 'z');
               nazivArtikla = nazivArtikla.replace('ć', 'c');
               nazivArtikla = nazivArtikla.replace('č', 'c');
               nazivArtikla = nazivArtikla.replace('š', 's');
           }
           int sifraStavke = (Opcija.ukljuceno(Opcija.NA_FISKALNI_ID))?aData.getIntAtCol(i, "ID"):aData.getIntAtCol(i, "SIFRAN");
           // Tax group 2 or 4 by IZPDV for VAT payers, 1 otherwise.
           out.println("107,1,______,_,__;2;"+((pdv_preduzeca) ? ((aData.getDoubleAtCol(i, "IZPDV")!=0) ? 2 : 4) : 1)+";"+
                       sifraStavke+";"+aData.getDoubleAtCol(i, "MALCEN")+";"+nazivArtikla+";");
           out.println("107,1,______,_,__;4;"+sifraStavke+";"+aData.getDoubleAtCol(i, "MALCEN")+";;");
       }
       out.println("48,1,______,_,__;"+iosaBroj+";1;0000;;"+((aUkSaldo<0)?aBrojStornoRacuna+"":"")+";");
       for (int i = 0; i < aData.getRowCount(); i++) {
           // Quantity is sent as an absolute value, and a positive RABVEL becomes a negative
           // discount.
           out.println("52,1,______,_,__;"+((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID))?aData.getIntAtCol(i, "ID"):aData.getIntAtCol(i, "SIFRAN"))+
                       ";"+Math.abs(aData.getDoubleAtCol(i, "KOL"))+";"+
                       ((aData.getDoubleAtCol(i, "RABVEL")>0)?"-"+Math.abs(aData.getDoubleAtCol(i, "RABVEL")):"")+";");
       }
       out.println("51,1,______,_,__;");
       // Retail sales list each positive payment (0 cash, 3 transfer, 2 cheque, 1 card) and retail
       // refunds send an empty 53. Wholesale sends the whole saldo as kind 3 for sales.
       if(aSklaVrstaM){
           if(aUkSaldo>0){
               if(aFiskGotovina>0)
                   out.println("53,1,______,_,__;0;"+aFiskGotovina+";");
               if(aFiskVirman>0)
                   out.println("53,1,______,_,__;3;"+aFiskVirman+";");
               if(aFiskCek>0)
                   out.println("53,1,______,_,__;2;"+aFiskCek+";");
               if(aFiskKartica>0)
                   out.println("53,1,______,_,__;1;"+aFiskKartica+";");
           }
           else
               out.println("53,1,______,_,__;;;");
       }
       else
           out.println("53,1,______,_,__;"+((aUkSaldo>0)?"3":"")+";"+((aUkSaldo>0)?aUkSaldo+"":"")+";");
       if(!aSklaVrstaM){
           String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").
               trim(), 32, " ").substring(0, 32).trim();
           String aMestoKupca = TextUtil.padRight(aData.getStringAtCol("MESTO").
               trim(), 32, " ").substring(0, 32).trim();
           String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").
               trim(), 32, " ").substring(0, 32).trim();
           aNazivKupca = aNazivKupca.replace('Đ', 'D');
           aNazivKupca = aNazivKupca.replace('Ž', 'Z');
           aNazivKupca = aNazivKupca.replace('Ć', 'C');
           aNazivKupca = aNazivKupca.replace('Č', 'C');
           aNazivKupca = aNazivKupca.replace('Š', 'S');
           aNazivKupca = aNazivKupca.replace('đ', 'd');
           aNazivKupca = aNazivKupca.replace('ž', 'z');
           aNazivKupca = aNazivKupca.replace('ć', 'c');
           aNazivKupca = aNazivKupca.replace('č', 'c');
           aNazivKupca = aNazivKupca.replace('š', 's');
           aMestoKupca = aMestoKupca.replace('Đ', 'D');
           aMestoKupca = aMestoKupca.replace('Ž', 'Z');
           aMestoKupca = aMestoKupca.replace('Ć', 'C');
           aMestoKupca = aMestoKupca.replace('Č', 'C');
           aMestoKupca = aMestoKupca.replace('Š', 'S');
           aMestoKupca = aMestoKupca.replace('đ', 'd');
           aMestoKupca = aMestoKupca.replace('ž', 'z');
           aMestoKupca = aMestoKupca.replace('ć', 'c');
           aMestoKupca = aMestoKupca.replace('č', 'c');
           aMestoKupca = aMestoKupca.replace('š', 's');
           aAdresaKupca = aAdresaKupca.replace('Đ', 'D');
           aAdresaKupca = aAdresaKupca.replace('Ž', 'Z');
           aAdresaKupca = aAdresaKupca.replace('Ć', 'C');
           aAdresaKupca = aAdresaKupca.replace('Č', 'C');
           aAdresaKupca = aAdresaKupca.replace('Š', 'S');
           aAdresaKupca = aAdresaKupca.replace('đ', 'd');
           aAdresaKupca = aAdresaKupca.replace('ž', 'z');
           aAdresaKupca = aAdresaKupca.replace('ć', 'c');
           aAdresaKupca = aAdresaKupca.replace('č', 'c');
           aAdresaKupca = aAdresaKupca.replace('š', 's');
           out.println("55,1,______,_,__;"+aData.getStringAtCol("IDENTBROJ")+";"+aNazivKupca+";"+
                       aAdresaKupca+";"+aMestoKupca+";;;;");
       }
       out.println("56,1,______,_,__;");
       out.flush();
       out.close();
   }
   else if(!fisk_galeb){
       // Generic .inp format: a K line for buyer or refund, an S line per item, then T or V
       // payment lines.
       filename = new File("./javapos.txt").getAbsolutePath();
       PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
       if(!aSklaVrstaM){
           String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").
               trim(), 32, " ").substring(0, 32).trim();
           String aMestoKupca = TextUtil.padRight(aData.getStringAtCol("MESTO").
               trim(), 32, " ").substring(0, 32).trim();
           String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").
               trim(), 32, " ").substring(0, 32).trim();
           aNazivKupca = aNazivKupca.replace('Đ', 'D');
           aNazivKupca = aNazivKupca.replace('Ž', 'Z');
           aNazivKupca = aNazivKupca.replace('Ć', 'C');
           aNazivKupca = aNazivKupca.replace('Č', 'C');
           aNazivKupca = aNazivKupca.replace('Š', 'S');
           aNazivKupca = aNazivKupca.replace('đ', 'd');
           aNazivKupca = aNazivKupca.replace('ž', 'z');
           aNazivKupca = aNazivKupca.replace('ć', 'c');
           aNazivKupca = aNazivKupca.replace('č', 'c');
           aNazivKupca = aNazivKupca.replace('š', 's');
           aMestoKupca = aMestoKupca.replace('Đ', 'D');
           aMestoKupca = aMestoKupca.replace('Ž', 'Z');
           aMestoKupca = aMestoKupca.replace('Ć', 'C');
           aMestoKupca = aMestoKupca.replace('Č', 'C');
           aMestoKupca = aMestoKupca.replace('Š', 'S');
           aMestoKupca = aMestoKupca.replace('đ', 'd');
           aMestoKupca = aMestoKupca.replace('ž', 'z');
           aMestoKupca = aMestoKupca.replace('ć', 'c');
           aMestoKupca = aMestoKupca.replace('č', 'c');
           aMestoKupca = aMestoKupca.replace('š', 's');
           aAdresaKupca = aAdresaKupca.replace('Đ', 'D');
           aAdresaKupca = aAdresaKupca.replace('Ž', 'Z');
           aAdresaKupca = aAdresaKupca.replace('Ć', 'C');
           aAdresaKupca = aAdresaKupca.replace('Č', 'C');
           aAdresaKupca = aAdresaKupca.replace('Š', 'S');
           aAdresaKupca = aAdresaKupca.replace('đ', 'd');
           aAdresaKupca = aAdresaKupca.replace('ž', 'z');
           aAdresaKupca = aAdresaKupca.replace('ć', 'c');
           aAdresaKupca = aAdresaKupca.replace('č', 'c');
           aAdresaKupca = aAdresaKupca.replace('š', 's');
           // The wholesale K line carries the storno number only for refunds, followed by buyer
           // ID, name, address and place.
           out.println("K,1,______,_,__;"+((aUkSaldo<0)?aBrojStornoRacuna+"":"")+";;;"+
                       aData.getStringAtCol("IDENTBROJ")+";"+aNazivKupca+";;"+aAdresaKupca+";"+aMestoKupca);
       }
       else if(aUkSaldo<0)
           out.println("K,1,______,_,__;"+aBrojStornoRacuna);
       for (int i = 0; i < aData.getRowCount(); i++) {
           if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01)
               continue;
           out.print("S,1,______,_,__;");
           String nazivArtikla = TextUtil.padRight(((sifra_u_nazivu)?((opcija_katbroj)?aData.getStringAtCol(i,"KATBROJ").trim()+" ":
                                  aData.getStringAtCol(i,"SIFRAN").trim()+" "):"")+
                                  aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").
                                  substring(0, brojZnakova).trim();
           if(!aSklaVrstaM && nazivArtikla.startsWith("V"))
               nazivArtikla = nazivArtikla.replaceFirst("V", "v");
           if(!Opcija.ukljuceno(Opcija.NA_FISKALNI_S) && aSklaVrstaM){
               // nasa slova u znakove koje stampac prikazuje
               nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
               nazivArtikla = nazivArtikla.replace('Ž', 'Ű');
               nazivArtikla = nazivArtikla.replace('Ć', 'Ü');
               nazivArtikla = nazivArtikla.replace('Č', 'Ý');
               nazivArtikla = nazivArtikla.replace('Š', 'Ţ');
               nazivArtikla = nazivArtikla.replace('đ', 'ú');
               nazivArtikla = nazivArtikla.replace('ž', 'ű');
               nazivArtikla = nazivArtikla.replace('ć', 'ü');
               nazivArtikla = nazivArtikla.replace('č', 'ý');
               nazivArtikla = nazivArtikla.replace('š', 'ţ');
           }
           else{
               nazivArtikla = nazivArtikla.replace('Đ', 'D');
               nazivArtikla = nazivArtikla.replace('Ž', 'Z');
               nazivArtikla = nazivArtikla.replace('Ć', 'C');
               nazivArtikla = nazivArtikla.replace('Č', 'C');
               nazivArtikla = nazivArtikla.replace('Š', 'S');
               nazivArtikla = nazivArtikla.replace('đ', 'd');
               nazivArtikla = nazivArtikla.replace('ž', 'z');
               nazivArtikla = nazivArtikla.replace('ć', 'c');
               nazivArtikla = nazivArtikla.replace('č', 'c');
               nazivArtikla = nazivArtikla.replace('š', 's');
           }
           // Fields: name, price, signed quantity, 1, 1, tax group (2 or 4 by IZPDV for VAT
           // payers, 1 otherwise), 0, item code.
           out.print(nazivArtikla+";"+aData.getDoubleAtCol(i, "MALCEN")+";"+
                     ((aUkSaldo>0)?aData.getDoubleAtCol(i, "KOL"):-aData.getDoubleAtCol(i, "KOL"))+";1;1;"+
                     ((pdv_preduzeca) ? ((aData.getDoubleAtCol(i, "IZPDV")!=0) ? 2 : 4) : 1)+";0;"+
                     ((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID))?aData.getIntAtCol(i, "ID"):aData.getIntAtCol(i, "SIFRAN")));
           // Retail lines end here unless fisk_fm_rabat is set without rabat_cena. Otherwise a
           // discount follows, RABVEL for fisk_fm_rabat and IZNOSRAB else, after one separator for
           // fisk_fm and two for other devices.
           if(aSklaVrstaM && (!fisk_fm_rabat || Opcije.rabat_cena))
               out.println(";");
           else{
               out.print(";");
               if(!fisk_fm)
                   out.print(";");
               out.println((fisk_fm_rabat)?Math.abs(aData.getDoubleAtCol(i, "RABVEL")):Math.abs(aData.getDoubleAtCol(i, "IZNOSRAB")));
           }
       }
       if(aSklaVrstaM){
           // Retail sales get one T line per positive payment. Retail refunds send T 0 for cash;
           // the other kinds become V lines with the amount for fisk_mp, or a 0.01 entry followed
           // by V 8 otherwise.
           if(aUkSaldo>0){
               if(aFiskGotovina>0)
                   out.println("T,1,______,_,__;0;"+aFiskGotovina+";;;;");
               if(aFiskVirman>0)
                   out.println("T,1,______,_,__;3;"+aFiskVirman+";;;;");
               if(aFiskCek>0)
                   out.println("T,1,______,_,__;2;"+aFiskCek+";;;;");
               if(aFiskKartica>0)
                   out.println("T,1,______,_,__;1;"+aFiskKartica+";;;;");
           }
           else{
               if(aFiskGotovina!=0)
                   out.println("T,1,______,_,__;0");
               if(aFiskVirman!=0){
                   if(fisk_mp)
                       out.println("V,1,______,_,__;3;"+aFiskVirman+";");
                   else{
                       out.println("V,1,______,_,__;5V0.01");
                       out.println("V,1,______,_,__;8");
                   }
               }
               if(aFiskCek!=0){
                   if(fisk_mp)
                       out.println("V,1,______,_,__;2;"+aFiskCek+";");
                   else{
                       out.println("V,1,______,_,__;5C0.01");
                       out.println("V,1,______,_,__;8");
                   }
               }
               if(aFiskKartica!=0){
                   if(fisk_mp)
                       out.println("V,1,______,_,__;1;"+aFiskKartica+";");
                   else{
                       out.println("V,1,______,_,__;5D0.01");
                       out.println("V,1,______,_,__;8");
                   }
               }
           }
       }
       else if(fisk_fm && aUkSaldo>0)
           out.println("T,1,______,_,__;3;"+(aFiskVirman+aFiskGotovina)+";;;;");
       else if(fisk_fm && aUkSaldo<0)
           out.println("T,1,______,_,__;0");
       else
           out.println("T,1,______,_,__;");
       out.flush();
       out.close();
   }
   else{
       // CSV format for fisk_galeb: item lines code,tax,"name",price,signed quantity, then
       // KRAJBONA, PAY lines, user, thanks and, for refunds, REK_BROJ.
       filename = new File("./javapos.csv").getAbsolutePath();
       PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
       for (int i = 0; i < aData.getRowCount(); i++) {
           if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01)
               continue;
           // Tax code 1 or 3 by IZPDV for VAT payers, 0 otherwise.
           out.print(((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID))?aData.getIntAtCol(i, "ID"):aData.getIntAtCol(i, "SIFRAN"))+","+
                     ((pdv_preduzeca) ? ((aData.getDoubleAtCol(i, "IZPDV")!=0) ? 1 : 3) : 0)+",");
           String nazivArtikla = TextUtil.padRight(((sifra_u_nazivu)?((opcija_katbroj)?aData.getStringAtCol(i,"KATBROJ").trim()+" ":
                                  aData.getStringAtCol(i,"SIFRAN").trim()+" "):"")+
                                  aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").
                                  substring(0, brojZnakova).trim();
           // nasa slova u znakove koje stampac prikazuje
           nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
           nazivArtikla = nazivArtikla.replace('Ž', 'Ű');
           nazivArtikla = nazivArtikla.replace('Ć', 'Ü');
           nazivArtikla = nazivArtikla.replace('Č', 'Ý');
           nazivArtikla = nazivArtikla.replace('Š', 'Ţ');
           nazivArtikla = nazivArtikla.replace('đ', 'ú');
           nazivArtikla = nazivArtikla.replace('ž', 'ű');
           nazivArtikla = nazivArtikla.replace('ć', 'ü');
           nazivArtikla = nazivArtikla.replace('č', 'ý');
           nazivArtikla = nazivArtikla.replace('š', 'ţ');
           out.println("\""+nazivArtikla+"\","+aData.getDoubleAtCol(i, "MALCEN")+","+
                       ((aUkSaldo>0)?aData.getDoubleAtCol(i, "KOL"):-aData.getDoubleAtCol(i, "KOL")));
       }
       out.println("KRAJBONA,0,0,0,0");
       // Each non-zero payment gets a PAY line: PAY_1 cheque, PAY_2 card, PAY_3 cash, PAY_4
       // transfer. Refunds send 0.01 instead of the amount.
       if(aUkSaldo!=0){
           if(aFiskCek!=0)
               out.println("PAY_1,0,0,"+((aUkSaldo>0)?aFiskCek:0.01)+",0");
           if(aFiskKartica!=0)
               out.println("PAY_2,0,0,"+((aUkSaldo>0)?aFiskKartica:0.01)+",0");
           if(aFiskGotovina!=0)
               out.println("PAY_3,0,0,"+((aUkSaldo>0)?aFiskGotovina:0.01)+",0");
           if(aFiskVirman!=0)
               out.println("PAY_4,0,0,"+((aUkSaldo>0)?aFiskVirman:0.01)+",0");
       }
       out.println("USR_ID,0,"+TextUtil.padLeft(""+sifra_korisnika, 4, "0")+",0,0");
       out.println("USR_NAME,0,\""+naziv_korisnika+"\",0,0");
       out.println("CMD159,0,\"Hvala na "+Nazivi.posjeti(false)+"!\",0,0");
       if(aUkSaldo<0)
           out.println("REK_BROJ,0,"+aBrojStornoRacuna+",0,0");
       out.flush();
       out.close();
   }
   /////////////
   SystemOut.println("fiskal?------------");
   // A missing device folder stops the call here with false, before any copy is attempted.
   if (!(new File(opcFiskalPutanja)).exists()) {SystemOut.println("-------!Procedure.naStampacFisk***opcFiskalPutanja*--ne postoji--"
       +opcFiskalPutanja);
        return false;
   }
   SystemOut.println(fisk_cg+" aaaaaaaaaaaaa");
   // Target name: a type prefix (ABC_ or REK_, RCP_ or RCP__REK_, sfr. or srr., or Prodaja,
   // ProdajaVP or Storno plus computer name), then the 9-digit receipt, 3-digit aSifras and
   // yyyyMMdd. Hour, minute and second follow, each plus one, so 14:05:09 gives 150610; the
   // extension depends on the type.
   String prodajaw = opcFiskalPutanja +
           (
             (fisk_galeb) ?
          ((aUkSaldo > 0) ? (("ABC_")) :
           (("REK_"))) :
           ((fisk_kimtek) ? (("RCP_" + (aUkSaldo > 0 ? "" :
                                            "_REK_"))) :
           (((fisk_tr||fisk_tb)?(((aUkSaldo>0)?"sfr.":"srr.")):(((aUkSaldo > 0) ? ((aSklaVrstaM) ? ("Prodaja") : "ProdajaVP") :
           (("Storno")))+comp)))))+
           NumberUtil.formatNumber(aBrojRacuna,"000000000")+
           NumberUtil.formatNumber(aSifras,"000")+
           NumberUtil.formatNumber(datumw.getYear()+1900,"00")+
           NumberUtil.formatNumber(datumw.getMonth()+1,"00")+
           NumberUtil.formatNumber(datumw.getDate(),"00")+
           NumberUtil.formatNumber(datumw.getHours()+1,"00")+
           NumberUtil.formatNumber(datumw.getMinutes()+1,"00")+
           NumberUtil.formatNumber(datumw.getSeconds()+1,"00")+
           ((fisk_galeb) ?
            ".csv" : ((fisk_kimtek||fisk_tr||fisk_tb||fisk_cg) ? ".XML" : (fisk_datecs)?".txt":".inp"));
      SystemOut.println(fisk_cg+" ddddddddddddddddd");
   SystemOut.println("fiskal------------");
   SystemOut.println(prodajaw);
   // The follow-up steps run only after a successful copy; otherwise result stays false.
   if (CopyFile.copyFile(filename,prodajaw)) {
        if(fisk_kimtek){
          // fisk_kimtek confirms the copied receipt with CMD.OK and a pause.
          potvrdiKimtek(opcFiskalPutanja,true);
        } 
         
        SystemOut.println("(!aSklaVrstaM && !fisk_galeb  && !fisk_kimtek) || fisk_hibrid || fisk_mp || fisk_tr || fisk_tb------------"+
                           ((!aSklaVrstaM && !fisk_galeb  && !fisk_kimtek) ||
                           fisk_hibrid || fisk_mp || fisk_tr || fisk_tb));
         // Answer polling runs for wholesale on devices other than fisk_galeb and fisk_kimtek, and
         // for the hibrid, mp, tr, tb, cg and fm device types.
         if((!aSklaVrstaM && !fisk_galeb  && !fisk_kimtek) || fisk_hibrid || fisk_mp || fisk_tr || fisk_tb || fisk_cg || fisk_fm){
       SystemOut.println("fiskal???------------");
//          Provjera odgovora od fiskalnog uredjaja
                final int brdok=aBrojRacuna;
                // Final copies let the anonymous listener read these values after the method has
                // returned.
                final boolean fisk_tring = (fisk_tr||fisk_tb);
                final boolean fisk_da = fisk_datecs;
                final boolean fisk_di = fisk_digit;
                final boolean storno = aUkSaldo < 0;
                final boolean fiskal_cg=fisk_cg;
                SystemOut.println("Putanja???------------"+prodajaw);
                SystemOut.println("Putanja???------------"+opcFiskalPutanja);
                SystemOut.println("Putanja???------------"+(opcFiskalPutanja + "odgovori/"));
                // Answer path: for the listed stores under the Dodatak check, the odgovori
                // subfolder with inp changed to in$. For fisk_tr and fisk_tb, the same name inside
                // odgovori; for fisk_cg, Request replaced by Response; otherwise the request file
                // itself.
                final String fajlOdgovora = (Dodatak.milojevic() && 
                    ((aSklaid==17)||(aSklaid==24)||(aSklaid==25)||(aSklaid==68)||(aSklaid==69)))?(opcFiskalPutanja + "odgovori/" + prodajaw.substring(opcFiskalPutanja.length())).replace("inp", "in$"):(fisk_tring) ? 
                   opcFiskalPutanja + "odgovori/" + prodajaw.substring(opcFiskalPutanja.length()) :(fisk_cg) ? 
                   prodajaw.replaceFirst("Request", "Response") :prodajaw;
               SystemOut.println("fajlOdgovora???------------"+fajlOdgovora);
               // For those stores the calling thread sleeps before polling starts: 15 seconds for
               // 24, 25, 68 and 69, and 5 seconds for 17.
               if(Dodatak.milojevic() && 
                    ((aSklaid==17)||(aSklaid==24)||(aSklaid==25)||(aSklaid==68)||(aSklaid==69))){
                 try {Thread.sleep((aSklaid==24||aSklaid==25||aSklaid==68||aSklaid==69)?
                             (15000):(5000));} catch (InterruptedException e) {System.err.println(e);}
               }
                final String tabela=tabelaZaRobno;
                Timer timer = new Timer(50, null);
                final int sec = (int) (new Date().getTime());
                // Every 50 ms. After 600000 ms the timer stops and the answer file is deleted when
                // brisiFajl allows. A found number is written as BRFISK plus brfiskDod, or as the
                // storno number for refunds except on fisk_cg.
                ActionListener traziOdgovor = new ActionListener() {
                    public void actionPerformed(ActionEvent e){
                      File file = new File(fajlOdgovora);
                      int brojFisk = 0;
                      int secNow = (int) (new Date().getTime());
                      if (secNow - sec > 600000) {
                        timer.stop();
                        if (file.exists()&&brisiFajl) {
                          file.delete();
                        }
                      }
                      if(fiskal_cg){
                          if(file.exists())
                          brojFisk = vratiBrojFiskalnogRacunaFiskCg(brdok,fajlOdgovora, storno, (Integer)aParams.get(0));
                      }
                      else if(file.exists()){
                      brojFisk = vratiBrojFiskalnogRacuna(brdok, fajlOdgovora,
                                                          fisk_tring, fisk_da,
                                                          fisk_di,"", storno);
                      }
                      SystemOut.println("brojFisk "+brojFisk);
                      if (file.exists() && brojFisk != 0) {
                        timer.stop();
                        if(Opcije.aplikacija.equalsIgnoreCase("ROBNO") ||
                                    Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA"))
                        IzmjenaPoljaZaDokument.izmjeniPolje(
                            (saldoUk < 0&&!fiskal_cg) ? stornoRacun : (brojFisk +
                            brfiskDod), tabela, "BRFISK",(aParams.size()>1)?" where SKLAID = ? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" and VRPROM=? and ZBIRNI=? ":" where  ID=? ", aParams);
                        else if(Opcije.aplikacija.equalsIgnoreCase("FAKT"))
                        IzmjenaPoljaZaDokument.izmjeniPolje(
                            (saldoUk < 0) ? stornoRacun : (brojFisk + brfiskDod),
                             "FAKT", "BRFISK", " where SKLAID = ? " + " AND (GODINA = ? ) " + " AND (BRDOK = ? ) ", aParams);
                        // The answer file is removed after a successful update only when brisiFajl
                        // allows.
                        if (brisiFajl) {      
                          file.delete();
                        }
                      }
                      else if(fiskal_cg && file.exists() && brojFisk==0){
                          // A fisk_cg answer that yields 0 shows an error message and stops
                          // polling.
                          SwingUtil.prikaziNeispravanUnos(null, "Greška na fisklizaciji!");
                          timer.stop();
                      }
                      else if(!file.exists() && !fisk_tring && !fisk_da && !fiskal_cg){
                          // For simple file devices, a request file that has disappeared stops
                          // polling; tr, tb, datecs and cg devices keep waiting.
                          timer.stop();
                      }
                    }
                };
               timer.addActionListener(traziOdgovor);
               timer.start();
        }
        // STAMPANO is set at once, independent of the answer.
        if(Opcije.aplikacija.equalsIgnoreCase("ROBNO") || 
                Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA"))
         IzmjenaPoljaZaDokument.izmjeniPolje("D", tabelaZaRobno, "STAMPANO", (aParams.size()>1)?" where SKLAID = ? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" and VRPROM=? and ZBIRNI=? ":" where  ID=? ", aParams);
        else if(Opcije.aplikacija.equalsIgnoreCase("FAKT"))
         IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT", "STAMPANO", " where SKLAID = ? " + " AND (GODINA = ? ) " + " AND (BRDOK = ? ) ", aParams);
        
        if(fisk_kimtek){
             if(aUkSaldo<0){
              Writer writer = new StringWriter();
              XmlWriter xmlwriter = new XmlWriter(writer);
              PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./CMD_100001.XML","UTF-8");
              xmlwriter.writeEntity("?xml");
              xmlwriter.writeAttribute("version", "1.0");
              xmlwriter.writeAttribute("encoding", "UTF-8");
              xmlwriter.writeAttribute("standalone", "yes");
              xmlwriter.endEntity("?");
              xmlwriter.writeEntity("COMMAND");
                  xmlwriter.writeEntity("DATA");
                      xmlwriter.writeAttribute("CMD", "REFUND_OF");
                  xmlwriter.endEntity();
              xmlwriter.endEntity("COMMAND");
              xmlwriter.close();
              out1.println(writer.toString());
              out1.flush();
              out1.close();
              CopyFile.copyFile(
                  (new File("./CMD_100001.XML")).getAbsolutePath(),
                  opcFiskalPutanja + "CMD_100001.XML");
              potvrdiKimtek(opcFiskalPutanja,false);
          }
      }
      // result becomes true only after the copy and the follow-up steps have run.
      result = true;
    }
   }
   catch(Exception x){
       System.err.println(x);
   }
   return result;
 }

    /**
     * Drops an empty CMD.OK marker into the device folder, optionally followed by a two-second
     * pause. Returns true in every case, since errors are only printed.
     */
    public static boolean potvrdiKimtek(String opcFiskalPutanja, boolean saPauzom)
    {
        try
        {
            String filename = new File("./CMD.OK").getAbsolutePath();
            PrintWriter out = TextPrinter.createPrintWriter(filename, "UTF-8");
            out.print("");
            out.flush();
            out.close();
            CopyFile.copyFile(filename, opcFiskalPutanja + "/CMD.OK");
            if (saPauzom)
           	 napraviPauzu(2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Converts seconds to milliseconds and starts the timed wait from the current time.
     */
    public static void napraviPauzu(int aSekunde)
    {
       	napraviPauzu(new Date().getTime(), aSekunde*1000);
    }

    
    /**
     * Waits by rewriting napraviPauzu.txt with 30000 lines and calling itself again until aMilisec
     * have passed since aStartTime.
     */
    private static void napraviPauzu(long aStartTime, long aMilisec)
    {
    	SystemOut.println("new Date().getTime() ="+new Date().getTime());
    	SystemOut.println("aStartTime ="+aStartTime);
        SystemOut.println("new Date().getTime()-aStartTime ="+(new Date().getTime()-aStartTime));
        try
        {
            String filename = new File("./napraviPauzu.txt").getAbsolutePath();
            PrintWriter out = TextPrinter.createPrintWriter(filename);
            out.println("new Date().getTime() ="+new Date().getTime());
            out.println("aStartTime ="+aStartTime);
            out.println("new Date().getTime()-aStartTime ="+(new Date().getTime()-aStartTime));
           
            for(int i=0; i<30000; i++)
            {
            	out.println("rbr ="+i);
            }
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (new Date().getTime()-aStartTime < aMilisec)
            napraviPauzu( aStartTime, aMilisec);
    }

    /**
     * Extracts the fiscal receipt number from a device answer, or returns 0 when none is found.
     * fisk_digit reads F_FISK_BROJ of F_LOG_RACUN for the receipt in aDigitBaza. Otherwise
     * aPutanja is read line by line, and a later matching line replaces an earlier result.
     */
    public static int vratiBrojFiskalnogRacuna(int aDok, String aPutanja, boolean aFiskTring, boolean aFiskDatecs, boolean aFiskDigit, String aDigitBaza, boolean aStorno)
    {
        int fiskRac = 0;
        String digit_baza = aDigitBaza;
        boolean fisk_tring = aFiskTring;
        boolean fisk_datecs = aFiskDatecs;
        boolean fisk_digit = aFiskDigit;

        if (!fisk_digit)
        {
            if (fisk_tring)
            {
                CursorTableModel cursor = FileRead.readFile(aPutanja, "\n");
                for (int i = 0; i < cursor.getRowCount(); i++)
                {
                    String podatak = cursor.getStringAtCol(i, "Podatak");
                    SystemOut.println("podatak---" + podatak);
                    // Takes the text after the last xsd:long"> and drops </Vrijednost>, so a line
                    // ending xsd:long">123</Vrijednost> gives 123.
                    if (podatak.contains("xsd:long\">"))
                    {
                        String podaciFiskalni = podatak.substring(podatak.lastIndexOf("xsd:long\">") + 10).replaceAll("</Vrijednost>", "");
                        SystemOut.println("podaciFiskalni---" + podaciFiskalni);
                        fiskRac = Integer.parseInt(podaciFiskalni);
                    }
                }
            }
            else
            {
                if (fisk_datecs)
                {
                    CursorTableModel cursor = FileRead.readFile(aPutanja, "\n");
                    for (int i = 0; i < cursor.getRowCount(); i++)
                    {
                        String podatak = cursor.getStringAtCol(i, "Podatak");
                        // Uses lines that start with 48 and contain Ok. The text from one past
                        // 'Ok;' has its semicolons removed, e.g. ...Ok;12,345,678 gives
                        // k12,345,678. That yields 678 for refunds (after the last comma) or 345
                        // otherwise (between the first and last comma).
                        if (podatak.startsWith("48") && podatak.contains("Ok"))
                        {
                            String podaciFiskalni = podatak.substring(podatak.lastIndexOf("Ok;") + 1).replaceAll(";", "");
                            if (aStorno)
                            {
                                fiskRac = Integer.parseInt(podaciFiskalni.substring(podaciFiskalni.lastIndexOf(",") + 1));
                            }
                            else
                            {
                                fiskRac = Integer.parseInt(podaciFiskalni.substring(podaciFiskalni.indexOf(",") + 1, podaciFiskalni.lastIndexOf(",")));
                            }
                        }
                    }
                }
                else
                {
                    CursorTableModel cursor = FileRead.readFile(aPutanja, "\n");
                    for (int i = 0; i < cursor.getRowCount(); i++)
                    {
                        String podatak = cursor.getStringAtCol(i, "Podatak");
                        // In other answers, a J line naming LastReceiptNumber or LastVPNumber
                        // holds the number after its last semicolon.
                        if (podatak.startsWith("J") && (podatak.contains("LastReceiptNumber") || podatak.contains("LastVPNumber")))
                        {
                            fiskRac = Integer.parseInt(podatak.substring(podatak.lastIndexOf(";") + 1));
                        }
                    }
                }
            }

        }
        else
        {
            // F_FISK_BROJ is read as a double and rounded to an int.
            UnosFrame.dodajUslov("F_ID_KASE", 1);
            UnosFrame.dodajUslov("F_RBR", aDok);
            CursorTableModel rs = UnosFrame.findCol(digit_baza + ".F_LOG_RACUN", "F_FISK_BROJ", false);
            fiskRac = (!rs.isEmpty()) ? (int) Math.round(rs.getDoubleAtCol("F_FISK_BROJ")) : 0;
        }
        return fiskRac;
    }

    /**
     * Reads a fisk_cg answer line by line and returns 0 at once if the success tag holds false.
     * Otherwise it stores the request and response IDs, response code, QR text, user, extended
     * number and time in fis_lok_cg under aPrometID, and returns DocumentNumber.
     */
    public static int vratiBrojFiskalnogRacunaFiskCg(int aDok, String aPutanja, boolean aStorno,int aPrometID)
    {
        SystemOut.println("aPutanja---" + aPutanja);
        int fiskRac = 0;
        int prometId=aPrometID;
     

        CursorTableModel cursor = FileRead.readFile(aPutanja, "\n");

        String uidrequest="";
        String uidresponse="";
        String responseCode="";
        String qrCode="";
        String username="";
        String usercode="";
        String documentNumber="";
        String fiscalizationTime="";
        for (int i = 0; i < cursor.getRowCount(); i++)
        {
            String podatak = cursor.getStringAtCol(i, "Podatak");
            if(podatak.contains("<IsSucccess>")) {
            	String uspjelo =podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<"));
            	if(uspjelo.equals("false"))
            		return 0;
            }
            
            SystemOut.println("podatak---" + podatak);
            // Searching with the closing > keeps <DocumentNumberExtended> lines from matching
            // here.
            if (podatak.contains("<DocumentNumber>"))
            {
                String podaciFiskalni = podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<"));
                SystemOut.println("podaciFiskalni---" + podaciFiskalni);
                fiskRac = Integer.parseInt(podaciFiskalni);
                SystemOut.println(fiskRac);
            } 
            uidrequest = podatak.contains("<UIDRequest>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):uidrequest;
            uidresponse = podatak.contains("<UIDResponse>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):uidresponse;
            responseCode = podatak.contains("<ResponseCode>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):responseCode;
            // The QR value is the text between CDATA[ and the last ].
            qrCode = podatak.contains("<QRCode>") ? podatak.substring(podatak.indexOf("CDATA[") + 6, podatak.lastIndexOf("]")):qrCode;
            username = podatak.contains("<UserName>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):username;
            usercode = podatak.contains("<UserCode>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):usercode;
            documentNumber = podatak.contains("<DocumentNumberExtended>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):documentNumber;
            fiscalizationTime = podatak.contains("<FiscalizationTime>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):fiscalizationTime;
        }
       
        UnosFrame.dodajUpis("PROMETID",prometId);
        UnosFrame.dodajUpis("UIDREQUEST",uidrequest);
        UnosFrame.dodajUpis("UIDRESPONSE",uidresponse);
        UnosFrame.dodajUpis("RESPONSECODE",responseCode);
        UnosFrame.dodajUpis("QRCODE",qrCode);
        UnosFrame.dodajUpis("USERNAME",username);
        UnosFrame.dodajUpis("USERCODE",usercode);
        UnosFrame.dodajUpis("DOCUMENTNUMBEREXTENDED",documentNumber);
        UnosFrame.dodajUpis("FISCALIZATIONTIME",fiscalizationTime);
        UnosFrame.insertTab("fis_lok_cg", false);
      

        return fiskRac;
    }
        
    /**
     * Convenience overload that also rebuilds obracunbodova for the month.
     */
    public static synchronized Double[] brojTrenutnihBodova(int aSponzorid, int aSaradnikid, int aGodina, int aMesec, Double[] aBodovi)
    {
    	return brojTrenutnihBodova(aSponzorid,aSaradnikid,aGodina,aMesec,aBodovi,true);
    }
    
    /**
     * Adds a sponsor network's points into aBodovi, which needs at least four elements: [0] and
     * [1] are the closed and open points of the root, [2] and [3] those of all members below it.
     * It is first called with the same ID as sponsor and member. Recursive calls pass a child as
     * member, so the rebuild runs only in the first call.
     */
    public static synchronized Double[] brojTrenutnihBodova(int aSponzorid, int aSaradnikid, int aGodina, int aMesec, Double[] aBodovi, boolean brisiObracunbodova)
    {
        ArrayList params = new ArrayList();
        if(aSaradnikid == aSponzorid)
        {
        	if(brisiObracunbodova)
        		DataDoCode.izvrsiKod("DELETE FROM obracunbodova WHERE GODINA="+aGodina+" AND MESEC="+aMesec);
            // Nine parameters in placeholder order: year and month for the inserted columns, for
            // nalmulti DATD and for P1.DPO, then year, year and month for the open-document date
            // bound.
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aGodina);
            params.add(aMesec);
                    
            // Z sums round(KOL*BOD,2) for documents closed in nalmulti that month, or with DPO in
            // the month and KARTICA G or P. O sums open documents dated up to the month.
            String sql = "INSERT  INTO  obracunbodova "+
            			  "SELECT ?,?,T.SARADNIKID, SUM(IF(T.OZNAKA='Z',BOD,0))BOD,SUM(IF(T.OZNAKA='O',BOD,0))BOD_OTVORENI "+
                          "FROM (SELECT @b:=0)b, "
                          +"(SELECT 'Z' OZNAKA,P1.SARADNIKID,SUM(round(PS1.KOL*PS1.BOD,2))BOD  "                                                                 
                          +               "FROM promet AS P1    "                                                                                                                                   
                          +               "LEFT OUTER JOIN promets AS PS1 ON P1.ID=PS1.PROMETID "                                                                                                                                     
                          +               "WHERE  ((P1.ID IN (SELECT PROMETID FROM nalmulti  "                                                                                                                                 
                          +                                   "WHERE YEAR(DATD)=? AND MONTH(DATD)=?  " 
                          +                                   "AND OZNAKA='Z')) "                                                                        
                          +                "OR (YEAR(P1.DPO)=? AND MONTH(P1.DPO)=? AND (P1.KARTICA='G' OR P1.KARTICA='P')))  "                      
                          +              "GROUP BY P1.SARADNIKID  " 
                          +              "union "
                          +              "SELECT 'O' OZNAKA,P2.SARADNIKID,SUM(round(PS2.KOL*PS2.BOD,2))BOD "
                          +              "FROM promet AS P2 "
                          +                    "LEFT OUTER JOIN promets AS PS2 ON P2.ID=PS2.PROMETID "
                          +              "WHERE  P2.ID NOT IN (SELECT PROMETID FROM nalmulti  "     
                          +                                   "WHERE OZNAKA='Z') AND  " 
                          +                    "P2.KARTICA<>'G' AND P2.KARTICA<>'P' AND " 
                          +                    "(YEAR(DPO)<? OR (YEAR(DPO)=? AND MONTH(DPO)<=?)) "
                          +              "GROUP BY P2.SARADNIKID"
                          +         ")T " 
                          +         "GROUP BY SARADNIKID";
            if(brisiObracunbodova)
            	DataDoCode.izvrsiKod(sql, params);
            params.clear();
                        
            params.add(aGodina);
            params.add(aMesec);
            params.add(aSaradnikid);
            sql = "SELECT OB.SARADNIKID,SUM(OB.BOD)BOD,SUM(OB.BOD_OTVORENI)BOD_OTVORENI "
                    + "FROM obracunbodova AS OB  "                          
                    + "WHERE OB.GODINA=? AND OB.MESEC=?  " 
                    + "AND OB.SARADNIKID=?  "
                    + "GROUP BY OB.SARADNIKID";
            CursorTableModel ctm_saradnici = DataCollector.vratiKursorZa(sql, params);
            if(!ctm_saradnici.isEmpty())
            {
                // The root's own closed and open points are added to [0] and [1].
                aBodovi[0] += ctm_saradnici.getDoubleAtCol("BOD");
                aBodovi[1] += ctm_saradnici.getDoubleAtCol("BOD_OTVORENI");
            }
            params.clear();
        }
        params.add(aGodina);
        params.add(aMesec);
        params.add(aSaradnikid);
        // Reads the direct members of aSaradnikid with their points for the month and their own
        // member count. A member that has members is expanded recursively, so the whole subtree is
        // added to [2] and [3].
        String sql = "SELECT S.ID,(select  count(*) from saradnici S2 where S2.SPONZORID=S.ID )BROJ_SARADNIKA,SUM(ROUND(OB.BOD,2))BOD,SUM(ROUND(OB.BOD_OTVORENI,2))BOD_OTVORENI FROM saradnici S  " +
        			"LEFT OUTER JOIN obracunbodova AS OB ON S.ID=OB.SARADNIKID AND OB.GODINA=? AND OB.MESEC=? " +
        			" WHERE  S.SPONZORID=? " +
        			" GROUP BY S.ID";
                
        CursorTableModel ctm_saradnici = DataCollector.vratiKursorZa(sql, params);
        for(int i=0; i<ctm_saradnici.getRowCount(); i++)
        {
            aBodovi[2] += NumberUtil.round(ctm_saradnici.getDoubleAtCol(i, "BOD"),2);
            aBodovi[3] += NumberUtil.round(ctm_saradnici.getDoubleAtCol(i, "BOD_OTVORENI"),2);
            if(ctm_saradnici.getIntAtCol(i,"BROJ_SARADNIKA")>0){
            	aBodovi = brojTrenutnihBodova(aSponzorid, ctm_saradnici.getIntAtCol(i,"ID"), aGodina, aMesec, aBodovi);
            }
        }
        return aBodovi;
    }
    
    /**
     * Decodes the Base64 text into Efakt_<naziv>.pdf in the working directory and opens it with
     * the desktop's default viewer. Returns false when desktop support is missing (the file has
     * still been written) or on any error, such as invalid Base64.
     */
    public static boolean otvoriPdf(String pdf, String naziv) {
    	File file = new File("./Efakt_"+naziv+".pdf");
        try (FileOutputStream fos = new FileOutputStream(file);) {
            String b64 = pdf;
            byte[] decoder = java.util.Base64.getDecoder().decode(b64);

            fos.write(decoder);
            SystemOut.println("PDF File Saved");
            File fileOpen = new File("./Efakt_"+naziv+".pdf");
            // otvaranje kreiranog fajla u defaultnom PDF viewer-u
            if (!Desktop.isDesktopSupported()) {
            	SwingUtil.prikaziNeispravanUnos(null, "PDF nema podršku!");
                return false;
            }
            Desktop desktop = Desktop.getDesktop();
            if (fileOpen.exists()) {
                desktop.open(fileOpen);

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Returns the file's bytes as Base64 text, or an empty string when the file cannot be read.
     */
    public static String kodirajPdf(String filePath) 
    {                
        
        try 
        {
            File pdfFile = new File(filePath);

            byte[] encoded = Files.readAllBytes(Paths.get(pdfFile.getAbsolutePath()));        
            java.util.Base64.Encoder enc = java.util.Base64.getEncoder();
            byte[] strenc = enc.encode(encoded);
            String encode = new String(strenc, "UTF-8");
            SystemOut.println(encode);
            return encode;
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }    
        return "";
    }
    
     /**
      * Sums each named column over all rows, matching column names case-insensitively. Values are
      * cast to Double, and names without a column stay 0. Rows (IZNMALD 10, IZPDV 1.7) and (20,
      * 3.4) give IZNMALD 30 and IZPDV 5.1.
      */
     public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone)
     {
         Map paramsMap = new HashMap();
         for (int i = 0; i < aKolone.length; i++)
         {
             paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2));
         }
         if (mdlSpisak.getRowCount() > 0)
         {
             for (int j = 0; j < mdlSpisak.getRowCount(); j++)
             {
                 for (int k = 0; k < aKolone.length; k++)
                 {
                     String kolona = aKolone[k];
                     for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                     {
                         if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona))
                             paramsMap.put(aKolone[k], ((Double) paramsMap.get(kolona)).doubleValue() + ((Double) mdlSpisak.getValueAt(j, l)).doubleValue());
                     }
                 }
             }
             return paramsMap;
         }
         return paramsMap;
     }
     
     /**
      * Like the plain version, but each row is tested against aUslovi, whose keys are a column
      * name followed by an operator, e.g. KOL> with value 0.0.
      */
     public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone, HashMap<String, Double> aUslovi)
     {
         Map paramsMap = new HashMap();
         for (int i = 0; i < aKolone.length; i++)
         {
             paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2));
         }
         if (mdlSpisak.getRowCount() > 0)
         {
             for (int j = 0; j < mdlSpisak.getRowCount(); j++)
             {
                 // Provjera uslova
                 boolean sumirajRed = false;
                 Set koloneUslova = aUslovi.keySet();
                 Iterator iterator = koloneUslova.iterator();
                     while (iterator.hasNext())
                     {
                         String mapKey = (String) iterator.next();
                         // Two-character operators are tested before < and >, and = comes last,
                         // because a key such as KOL<= also contains < and =.
                         if (mapKey.contains("<>"))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     sumirajRed = (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() != aUslovi.get(mapKey).doubleValue());
                                 }
                             }
                         }
                         else if (mapKey.contains("<="))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     sumirajRed = (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() <= aUslovi.get(mapKey).doubleValue());
                                 }
                             }
                         }
                         else if (mapKey.contains(">="))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf(">"));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     sumirajRed = (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() >= aUslovi.get(mapKey).doubleValue());
                                 }
                             }
                         }
                         else if (mapKey.contains("<"))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     sumirajRed = (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() < aUslovi.get(mapKey).doubleValue());
                                 }
                             }
                         }
                         else if (mapKey.contains(">"))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf(">"));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     SystemOut.println("j--------" + j);
                                     SystemOut.println("l--------" + l);
                                     SystemOut.println("mdlSpisak.getValueAt(j, l)--------" + mdlSpisak.getValueAt(j, l));
                                     SystemOut.println("mdlSpisak.getColumnName(l)--------" + mdlSpisak.getColumnName(l));
                                     // This branch also treats a null cell as not greater, instead
                                     // of casting it.
                                     sumirajRed = mdlSpisak.getValueAt(j, l) != null && (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() > aUslovi.get(mapKey).doubleValue());
                                 }
                             }
                         }
                         else if (mapKey.contains("="))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("="));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     sumirajRed = (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() == aUslovi.get(mapKey).doubleValue());
                                 }
                             }

                         }
                     }
                 if (sumirajRed)
                 {
                     for (int k = 0; k < aKolone.length; k++)
                     {
                         String kolona = aKolone[k];
                         for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                         {
                             if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona))
                                 paramsMap.put(aKolone[k], ((Double) paramsMap.get(kolona)).doubleValue() + ((Double) mdlSpisak.getValueAt(j, l)).doubleValue());
                         }
                     }
                 }
             }
             return paramsMap;
         }
         return paramsMap;
     }
    
    
	

    
    // Column totals, counts and maxima over table models, plus a report title lookup, a plain
    // URL fetch and the middle exchange rate query.

    public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone, String aKolonaUslovaBezNull) {
        // When the model has no column named aKolonaUslovaBezNull, no row passes and every total
        // stays 0.
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }
        String provjeriKolonu = aKolonaUslovaBezNull;//uslov sumiranje samo ako je vrijednost kolone u redu razlicita od null

        if (mdlSpisak.getRowCount() > 0) {
            for (int j = 0; j < mdlSpisak.getRowCount(); j++) {
                boolean sumirajRed = false; //default
                for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//ako postoji kolona za uslov
                    if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                        sumirajRed = (mdlSpisak.getValueAt(j, l) != null);//ako nije null sumiraj
                    }
                }
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona)) {
                                paramsMap.put(aKolone[k], paramsMap.get(kolona) + (double) mdlSpisak.getValueAt(j, l));
                            }
                        }
                    }
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }
    /**
     * Condition values compare as text ignoring case, so 'd' matches 'D'. When the model lacks
     * aKolonaUslova, rows are summed only for an empty aVrijednostKolone.
     */
    public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone, String aKolonaUslova, String aVrijednostKolone) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }
        String provjeriKolonu = aKolonaUslova;//uslov sumiranje samo ako je vrijednost kolone u redu jednaka zadanoj (prazna zadana vrijednost sumira sve redove)

        if (mdlSpisak.getRowCount() > 0) {
            for (int j = 0; j < mdlSpisak.getRowCount(); j++) {
                boolean sumirajRed = false; //default
                for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//ako postoji kolona za uslov
                    if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                        sumirajRed = mdlSpisak.getValueAt(j, l).toString().equalsIgnoreCase(aVrijednostKolone);//ako je jednaka zadanoj sumiraj
                    }
                }
                if (sumirajRed || aVrijednostKolone.equalsIgnoreCase("")) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona)) {
                                paramsMap.put(aKolone[k], paramsMap.get(kolona) + (double) mdlSpisak.getValueAt(j, l));
                            }
                        }
                    }
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }
    /**
     * Reads by column name through getDoubleAtCol and sums every row.
     */
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }

        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                for (int k = 0; k < aKolone.length; k++) {
                    String kolona = aKolone[k];
                    paramsMap.put(aKolone[k], paramsMap.get(kolona) + pom_kartica.getDoubleAtCol(j, kolona));
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }

    /**
     * A key set {KOL>: 0.0, CIJENA<=: 100.0} sums rows with KOL above 0 and CIJENA at most 100. An
     * empty map leaves every row unsummed, so all totals stay 0.
     */
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone, HashMap<String,Double> aUslovi) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }

        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                boolean sumirajRed = false;
                
                Set<String> koloneUslova = aUslovi.keySet();
                
                // kljuc je naziv kolone sa operatorom poredjenja; red se sumira samo ako su svi uslovi ispunjeni
                for (String mapKey : koloneUslova) {
                    if(mapKey.contains("<>")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf("<"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) != aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                    else if(mapKey.contains("<=")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf("<"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) <= aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                    else if(mapKey.contains(">=")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf(">"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) >= aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                    else if(mapKey.contains("<")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf("<"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) < aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                    else if(mapKey.contains(">")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf(">"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) > aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                    else if(mapKey.contains("=")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf("="));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) == aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                }
                
                if(sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        paramsMap.put(aKolone[k], paramsMap.get(kolona) + pom_kartica.getDoubleAtCol(j, kolona));
                    }
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }
    
    /**
     * Sums rows whose boolean column is true when aSumirajOznaceneKoloneUslova is true, and rows
     * where it is false otherwise.
     */
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone, String aKolonaBooleanUslov, boolean aSumirajOznaceneKoloneUslova) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }

        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                boolean sumirajRed = false;
                if(aSumirajOznaceneKoloneUslova && pom_kartica.getBooleanAtCol(j, aKolonaBooleanUslov)) sumirajRed = true;
                if(!aSumirajOznaceneKoloneUslova && !pom_kartica.getBooleanAtCol(j, aKolonaBooleanUslov)) sumirajRed = true;
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        paramsMap.put(aKolone[k], paramsMap.get(kolona) + pom_kartica.getDoubleAtCol(j, kolona));
                    }
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }
    
    /**
     * Sums only rows whose int condition column equals the given value.
     */
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone, String aKolonaZaUslov, int aVrijednostKoloneZaUslov) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }

        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                boolean sumirajRed = false;
                if(pom_kartica.getIntAtCol(j, aKolonaZaUslov) == aVrijednostKoloneZaUslov) sumirajRed = true;
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        paramsMap.put(aKolone[k], paramsMap.get(kolona) + pom_kartica.getDoubleAtCol(j, kolona));
                    }
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }
    
    /**
     * Largest int in the column, starting from 0, so an empty model or only negative values give
     * 0.
     */
    public static int vratimaksimalnuVrijednostiZaKolonu(CursorTableModel pom_kartica, String aNazivKolone) {
        Map<Object, Integer> paramsMap = new HashMap<>();

        if (pom_kartica.getRowCount() > 0) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                paramsMap.put(aNazivKolone, Math.max(paramsMap.getOrDefault(aNazivKolone, 0),pom_kartica.getIntAtCol(i, aNazivKolone)));
            }
        }        
        return paramsMap.getOrDefault(aNazivKolone,0);
    }
    
    /**
     * Number of distinct values, counted as map keys, so equal objects count once.
     */
    public static int vratiBrojUnikatnihVrijednostiZaKolonu(CursorTableModel pom_kartica, String aNazivKolone) {
        int broj = 0;
        Map<Object, Integer> paramsMap = new HashMap<>();

        if (pom_kartica.getRowCount() > 0) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                paramsMap.put(pom_kartica.getValueAt(i, aNazivKolone), paramsMap.getOrDefault(pom_kartica.getValueAt(i, aNazivKolone), 0)+1);
            }
            broj = paramsMap.size();
            return broj;
        }        
        return broj;
    }
    /**
     * Same count, limited to rows whose int condition column equals the given value.
     */
    public static int vratiBrojUnikatnihVrijednostiZaKolonu(CursorTableModel pom_kartica, String aNazivKolone,String aKolonaZaUslov, int aVrijednostKoloneZaUslov) {
        int broj = 0;
        Map<Object, Integer> paramsMap = new HashMap<>();

        if (pom_kartica.getRowCount() > 0) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if(pom_kartica.getIntAtCol(i, aKolonaZaUslov)==aVrijednostKoloneZaUslov) {
                    paramsMap.put(pom_kartica.getValueAt(i, aNazivKolone), paramsMap.getOrDefault(pom_kartica.getValueAt(i, aNazivKolone), 0)+1);
                }
            }
            broj = paramsMap.size();
            return broj;
        }        
        return broj;
    }
    
    /**
     * Title for a report form. Rows with GLAVNI 'D' sort before 'N' because MySQL orders ENUM
     * values by their position, then the highest BROJ wins. Falls back to aName when no row
     * exists.
     */
    public static String vratiNaslovReporta(String aReport, String aName) {
        ArrayList<Object> paramsNaslov = new ArrayList<>();
        paramsNaslov.add(aReport);
        String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by GLAVNI, BROJ desc limit 1";
        CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
        return !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;
    }

    /**
     * Returns the URL's content when Ping reports its host reachable, otherwise a default version
     * tag holding zeros. The content is read byte by byte, each byte appended as one char; errors
     * opening the URL reach the caller.
     */
    public static String getData(String address) throws Exception {
        String verzija = "[version]" + "000000" + "[/version]";
        URL url = null;
        url = new URL(address);
        if (Ping.request(url.getHost())) {
            InputStream html = null;
            html = url.openStream();
            int c = 0;
            StringBuffer buffer = new StringBuffer("");
            while (c != -1) {
                c = html.read();
                if (c != -1) {
                    buffer.append((char) c);
                }
            }
            verzija = buffer.toString();
            return verzija;
        } else {
            return verzija;
        }
    }
    
    /**
     * Requests the current middle-rate list from the exchange-rate web service with the given
     * credentials. Returns the MiddleRate whose CurrencyCode equals kod, ignoring case, or 0 when
     * nothing matches or any step fails.
     */
    public static double vratiSrednjiKurs(String ime, String lozinka, String licenca, String kod) {
        double srednjiKurs = 0;
        try {
            HttpResponse<String> response = Unirest.post("https://webservices.nbs.rs/CommunicationOfficeService1_0/CurrentExchangeRateXmlService.asmx")
              .header("Content-Type", "text/xml;")
              .body("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
"<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"  xmlns:tns=\"http://communicationoffice.nbs.rs\" xmlns:s1=\"http://microsoft.com/wsdl/types/\" xmlns:tm=\"http://microsoft.com/wsdl/mime/textMatching/\">\n" +
"    <soap:Header>\n" +
"        <AuthenticationHeader xmlns=\"http://communicationoffice.nbs.rs\">\n" +
"            <UserName>"+ime+"</UserName>\n" +
"            <Password>"+lozinka+"</Password>\n" +
"            <LicenceID>"+licenca+"</LicenceID>\n" +
"        </AuthenticationHeader>\n" +
"    </soap:Header>\n" +
"    <soap:Body>\n" +
"        <GetCurrentExchangeRate xmlns=\"http://communicationoffice.nbs.rs\">\n" +
"            <exchangeRateListTypeID>3</exchangeRateListTypeID><!--srednji kurs-->\n" +
"        </GetCurrentExchangeRate>\n" +
"    </soap:Body>\n" +
"</soap:Envelope>").asString();
            String kursXML = decodeHtmlEntityCharacters(response.getBody());
            
            // Rows hold CurrencyCode, MiddleRate and CurrencyCodeAlfaChar in that order; the
            // lookup below reads columns 0 and 1.
            DefaultTableModel model = new DefaultTableModel();
            model.addColumn("kod");
            model.addColumn("naziv");
            model.addColumn("srednjiKurs");
            String kodKursa;//ili sifra valute!!!!
            String nazivKursa;
            String kursKursa;
          
           DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // odgovor ne smije sadrzati DOCTYPE (zastita od vanjskih entiteta)
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(kursXML));
            Document doc = db.parse(is);
            NodeList NodePlacemark = doc.getElementsByTagName("ExchangeRate");
            for (int i = 0; i < NodePlacemark.getLength(); i++) {
           
                kodKursa = "";//ili sifra valute!!!!
                nazivKursa = "";
                kursKursa = "";
                // A missing child element leaves that value empty for its rate.
                for(int z=0; z<NodePlacemark.item(i).getChildNodes().getLength(); z++){
                    if(NodePlacemark.item(i).getChildNodes().item(z).getNodeName().equalsIgnoreCase("CurrencyCode")) kodKursa = NodePlacemark.item(i).getChildNodes().item(z).getTextContent();
                    if(NodePlacemark.item(i).getChildNodes().item(z).getNodeName().equalsIgnoreCase("CurrencyCodeAlfaChar")) nazivKursa = NodePlacemark.item(i).getChildNodes().item(z).getTextContent();
                    if(NodePlacemark.item(i).getChildNodes().item(z).getNodeName().equalsIgnoreCase("MiddleRate")) kursKursa = NodePlacemark.item(i).getChildNodes().item(z).getTextContent();
                }
                model.addRow(new Object[]{kodKursa,kursKursa,nazivKursa});
            }
            for(int i = 0; i<model.getRowCount(); i++) {
                // The last matching row wins. An empty or non-numeric rate falls into the catch
                // and gives 0.
                if(model.getValueAt(i, 0).toString().equalsIgnoreCase(kod)) {
                    srednjiKurs = Double.parseDouble(model.getValueAt(i, 1).toString());
                }
            }
            return srednjiKurs;
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Replaces the four entities before parsing, so markup that arrives escaped as text becomes
     * elements that getElementsByTagName can find.
     */
    private static String decodeHtmlEntityCharacters(String inputString) {
        Hashtable<String, String> htmlEntitiesTable = new Hashtable<>();
        htmlEntitiesTable.put("&amp;","&");
        htmlEntitiesTable.put("&quot;","\"");
        htmlEntitiesTable.put("&lt;","<");
        htmlEntitiesTable.put("&gt;",">");

        for(Enumeration<String> en = htmlEntitiesTable.keys(); en.hasMoreElements();){
            String key = en.nextElement();
            String val = htmlEntitiesTable.get(key);
            inputString = inputString.replaceAll(key, val);
        }

        return inputString;
    }
}
