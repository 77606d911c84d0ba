package com.pellevex.basetools.db;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PropertyReadWrite;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberUtil;

import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.PropertyResourceBundle;

import javax.swing.JTextField;


/**
 * Application-wide static state: database names, user (kor_) and company fields, and the screen
 * scale factors set by provjeraRezolucije.
 */
public class Procedure {

    public static String baza1;
    public static String baza;

    public static boolean programPokrenut = false;
    public static boolean alarmPokrenut = false;
    public static boolean odgovorESIRPokrenut = false;

    public static int sifra_korisnika = 0;
    public static int personalni_broj_korisnika = 0;
    public static String naziv_korisnika = "";

    public static int sifra_preduzeca = 0;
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
    public static int godina_preduzeca = 0;
    public static boolean pdv_preduzeca = false;
    public static String entitet_preduzeca = "";
    public static String pdv_broj_preduzeca = "";
    public static String opis1_preduzeca = "";
    public static String opis2_preduzeca = "";
    public static String opis3_preduzeca = "";
    public static String opis4_preduzeca = "";
    public static String opis5_preduzeca = "";
    public static String opis_preduzeca = "";
    public static String vlasnik_preduzeca = "";
    public static String serija_preduzeca = "";
    public static String webadresa_preduzeca = "";
    public static String apikey_preduzeca = "";
    public static String gln_preduzeca = "";

    /**
     * Set from UnosFrame.pozadina when the class is initialised; podesiPreduzece does not change
     * it.
     */
    public static Color boja_preduzeca = com.pellevex.basetools.ui.UnosFrame.pozadina; ;

    public static int indikator_djelatnosti_preduzeca = 0;

    public static int ovlascenje;

    public static int pred_sifra = 0;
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
    public static String pred_identbroj = "";
    public static String pred_maticni = "";
    public static double pred_kapital = 0;
    public static double pred_odnos = 0;
    public static String pred_opstina = "";
    public static int pred_boja = 0;
    public static int pred_godina = 0;
    public static boolean pred_pdv = false;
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

    public static int pred_gfs = 0;
    public static int pred_indikator_djelatnosti = 0;

    public static int gfs_preduzeca = 0;

    public static DisplayMode dm;
    /**
     * The scale values stay at 1 until provjeraRezolucije runs.
     */
    public static int w = 1;
	public static double dw = 1;
	public static double fw = 1;
	public static int h = 1;
	public static double dh = 1;
	public static double fh = 1;
    public static String computername = "";
	public static boolean whidthScreen = false;
	public static boolean provjeriPrviOd = false;

    public static JTextField txtBrowse = null;

    public static CursorTableModel ctmPredracunOD;

    /**
     * Returns the SCHEMA_NAME from the model, or null when findCol gives an empty model. The
     * condition is added before findCol is called.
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
	 * Uses procenatRezolucije from the settings (default 1) with a class percentage of 1, so fw
	 * and fh never fall below 1.
	 */
	public static void provjeraRezolucije(){
		provjeraRezolucije(PropertyReadWrite.readDoublePomSet("procenatRezolucije", 1d), 1);
    }

	/**
	 * Same settings value. A class percentage other than 1 lets fw and fh fall below 1.
	 */
	public static void provjeraRezolucije(double procenatRezolucijeKlase){
        provjeraRezolucije(PropertyReadWrite.readDoublePomSet("procenatRezolucije", 1d), procenatRezolucijeKlase);
    }

	// Reads the screen size (or the REZOLUCIJA override from JSet.properties) and derives the scale factors
	public static void provjeraRezolucije(double procenatRezolucije, double procenatRezolucijeKlase){
	    String rezolucijaRacunar = "";
	    String opcija = "";
		// The first screen device supplies the default size; REZOLUCIJA below overrides it.
		dm = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDisplayMode();
        w = dm.getWidth();
        h = dm.getHeight();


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
                ex.printStackTrace();
            }
            if (rezolucijaRacunar.length() > 0){                
                // REZOLUCIJA must look like "1920x1080" (lowered above, so "X" also works). That
                // gives w=1920 and h=1080. A value without "x" makes substring throw, since this
                // runs outside the try. A non-numeric part becomes 0.
                w = NumberUtil.strToIntDef(rezolucijaRacunar.substring(0, rezolucijaRacunar.indexOf("x")), 0);
                h = NumberUtil.strToIntDef(rezolucijaRacunar.substring(rezolucijaRacunar.indexOf("x") + 1, rezolucijaRacunar.length()), 0);
            }
        }

		SystemOut.println("****provjeraRezolucije*********w=" + w);
		SystemOut.println("****provjeraRezolucije*********h=" + h);
		SystemOut.println("****provjeraRezolucije*********w/h=" + w/(double)h);
		// Wide only when the aspect ratio exceeds 1.4 and w exceeds 1324. In that case 300 px are
		// taken off the width. Example: 1920x1080 has ratio 1.78, so w becomes 1620. 1280x1024
		// (ratio 1.25) stays as is.
		whidthScreen = (w/(double)h > 1.4) && (w - 300 > 1024)?true:false;
		// Heights under 768 never count as wide.
		if (h < 768){
			whidthScreen = false;
		}
		if (whidthScreen){
			w -= 300;
		}
		SystemOut.println("****provjeraRezolucije*********w=" + w);
		// Both percentages are capped at 1, so they can only shrink the area. The factors are
		// relative to a 1024x752 base. When the class percentage is exactly 1 they are floored at
		// 1; otherwise they may drop below it. Example: 1620x1080 with both percentages at 1 gives
		// fw about 1.58 and fh about 1.44, so fh*12 is 17.
		dw = w * Math.min(procenatRezolucije, 1) * Math.min(procenatRezolucijeKlase, 1);
		fw = procenatRezolucijeKlase != 1?dw/1024:Math.max(dw/1024, 1);
		dh = h * Math.min(procenatRezolucije, 1) * Math.min(procenatRezolucijeKlase, 1);
		fh = procenatRezolucijeKlase != 1?dh/752:Math.max(dh/752, 1);
		SystemOut.println("****provjeraRezolucije*********dw***" + dw);
		SystemOut.println("****provjeraRezolucije*********dh***" + dh);
		SystemOut.println("****provjeraRezolucije*********fw***" + fw);
		SystemOut.println("****provjeraRezolucije*********fh***" + fh);
		SystemOut.println("****provjeraRezolucije*********fh*12**" + (int)(fh*12));

		// The "city" option discards the values above and recomputes from the first screen's own
		// display mode. It ignores REZOLUCIJA and has no w - 300 > 1024 condition.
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
	 * Lists the schemas whose name starts with the BAZA value from JSet.properties (default
	 * "baza"), in descending name order. Returns null on an SQL error.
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
            conn = ConnectionPool1.getPool().checkOut();
            try {
                SystemOut.println("*************pronadjiBaze3");
                // This local shadows the static field baza; the static is not changed.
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
                    sql = "select SCHEMA_NAME from SCHEMATA " +
                          " where SCHEMA_NAME like '" + baza + "%' " +
                          "order by SCHEMA_NAME desc";
                rs = st.executeQuery(sql);
                // The model is built here, before the finally block closes the result set and
                // statement.
                model = new CursorTableModel(rs);
            }
            catch (SQLException sx) {
                SystemOut.println("*************pronadjiBaze4");
                // Rethrown so the outer catch logs it and returns null.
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
           // connCloseAll is called on every path, including the null return.
           ConnectionPool1.connCloseAll();
           SystemOut.println("*************baze");
       }
        return model;
    }

	/**
	 * Fetches the baza_pristupna.pristup rows whose SIFRA equals aPristupSifra, plus the server's
	 * current date as DANAS. Returns null on an SQL error.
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
     * Copies the staged pred_ fields into the active _preduzeca fields. Only some fields are
     * trimmed, and those pred_ values must be non-null or trim throws. pred_sifra and pred_boja
     * are not copied.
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
        // entitet_preduzeca changes only for version "B"; otherwise it keeps its previous value.
        if (Opcije.verzija.equalsIgnoreCase("B")){
            entitet_preduzeca = pred_entitet;
        }
        pdv_broj_preduzeca = pred_pdv_broj;
        opis1_preduzeca = pred_opis1;
        opis2_preduzeca = pred_opis2;
        opis3_preduzeca = pred_opis3;
        opis4_preduzeca = pred_opis4;
        opis5_preduzeca = pred_opis5;
        // Joined without a separator or trimming.
        opis_preduzeca = pred_opis1 + pred_opis2;
        vlasnik_preduzeca = pred_vlasnik.trim();
        serija_preduzeca = pred_serija.trim();
        webadresa_preduzeca = pred_webadresa.trim();
        apikey_preduzeca = pred_apikey.trim();
        gln_preduzeca = pred_gln.trim();
        gfs_preduzeca = pred_gfs;
        indikator_djelatnosti_preduzeca = pred_indikator_djelatnosti;
    }

	public static int kor_javna = 0;
    public static String kor_sifra = "";
    public static String kor_naziv = "";
    public static String kor_ime = "";
    public static String kor_roditelj = "";
    public static String kor_jmb = "";
    public static int kor_ovlascenje = 0;
    public static int kor_ovlascenje1 = 0;
    public static int kor_ovl_apl = 0;
    public static String kor_skladista = "";
    public static int kor_putnikOd = 0;
    public static String kor_vrstePromjene = "";
    public static int kor_putnikDo = 0;
    public static int kor_dokOd = 0;
    public static int kor_dokDo = 0;
    public static String kor_opis = "";
    
    public static boolean opckor_zirstampa1;
    public static boolean opckor_zirstampa2;
    public static boolean opckor_zirstampa3;
    public static boolean opckor_zirstampa4;
    public static boolean opckor_zirstampa5;
}
