/*
 * Swing form that lists open collective invoices (ZBIRNI not 0, not locked) for one transaction
 * type, an optional customer and a delivery-date range, and emails each ticked invoice to its
 * customer as two PDF reports, an invoice and a recapitulation. unosIspravanDo checks the inputs
 * in screen order and resolves komtid, which both queries use. The "Email" button loads
 * pom_kartica, and "Pošalji" then works only on that loaded, ticked list, so listing must come
 * first. For each ticked row the code gathers delivery-note, warehouse and fiscal numbers, runs
 * the report queries, renders both PDFs into the temp folder and mails them. Customers with
 * invoice lines but no email are shown in a separate report at the end.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

public class PrometAutomatskiZbirniRacuniEmail extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Grid model shared by listing and sending: replaced by each "email" query and pruned to the
     * ticked rows when sending starts.
     */
    CursorTableModel pom_kartica = new CursorTableModel();

    private JTextField txtKomitent;
    private JTextField txtKomitentNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    /**
     * Values copied from the screen by saEkrana; sifrak is 0 when the customer field is empty or
     * not a number.
     */
    private int sifrak = 0;
    /**
     * Database ID of the entered customer, set by unosIspravanDo from the komt lookup; 0 means no
     * customer filter in the list query.
     */
    private int komtid = 0;
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;

    /**
     * txtVrprom must already exist here, so the field creation in initComponents has to run during
     * super(aApp); "IZ" is the type shown by default.
     */
    public PrometAutomatskiZbirniRacuniEmail(Application aApp) {
        super(aApp);
        setTitle("Automatski zbirni računi");
        txtVrprom.setText("IZ");
        pack();
    }

    /**
     * Each code field gets a read-only label field that NazivPoKljucuListener fills from its table
     * on focus loss, and unosIspravanDo treats an empty label as an unknown code.
     */
    protected void initComponents() {
        txtKomitent = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
        txtKomitent.addFocusListener(new ProveraUnosaListener(PrometAutomatskiZbirniRacuniEmail.this));
        txtKomitent.setDocument(new NumberDocument(7));
        txtKomitentNatpis = SwingUtil.createReadOnlyTextField(300);
        //Akcija za dohvatanje natpisa za šifru komitenta.
        txtKomitent.addFocusListener(new NazivPoKljucuListener(
            txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
        //Akcija za izbor komitenta iz liste.
        txtKomitent.addKeyListener(KeyListeners.browseKomt(
            txtKomitent, application));
        
        txtVrprom = SwingUtil.createSelectAllTextField(55, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(PrometAutomatskiZbirniRacuniEmail.this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(300);
        //Akcija za dohvatanje natpisa za šifru vrste.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(
            txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        //Akcija za izbor vrste prometa iz liste.
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(
            txtVrprom, application));
        
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(PrometAutomatskiZbirniRacuniEmail.this));
        
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(PrometAutomatskiZbirniRacuniEmail.this));
    }

    /**
     * Copies the screen into the fields; the type is not trimmed, and empty or unparsable dates
     * leave datumOd or datumDo null, which unosIspravanDo then rejects.
     */
    @Override
    public void saEkrana(){
        sifrak = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
        vrprom = txtVrprom.getText();
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }
    
    /**
     * Checks run in screen order and stop at the control being left: a field returns true before
     * the checks of the fields after it, so a button as aControl runs them all. Each failure shows
     * a message, moves focus back to the bad field and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        
        if (aControl == txtVrprom) {
            return true;
        } else if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(PrometAutomatskiZbirniRacuniEmail.this, 
                    "Unesite ispravnu vrstu.");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        
        if (aControl == txtKomitent) {
            return true;
        } else if (sifrak != 0 && txtKomitentNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(PrometAutomatskiZbirniRacuniEmail.this, 
                    "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtKomitent, true);
            return false;
        }
        
        // Filters the inherited table read to the current company and the entered code; komtid is
        // the first matching row's ID or 0 when nothing matches.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        
        CursorTableModel rs = readTab("komt");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        // Leaving the date-from field fills only empty dates. An empty from-date becomes "01." +
        // "01." + the company year, an empty to-date becomes today, and it is accepted.
        if (aControl == txtDatumOd) {
            if (datumOd == null) {
                txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
                txtDatumOd.selectAll();
            }
            if (datumDo == null) {
                txtDatumDo.setText(Util.formatDate(new Date()) + "");
                txtDatumDo.selectAll();
            }
            return true;
        } else if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(PrometAutomatskiZbirniRacuniEmail.this, 
                    "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo) {
            return true;
        } else if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(PrometAutomatskiZbirniRacuniEmail.this, 
                    "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        } else if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(PrometAutomatskiZbirniRacuniEmail.this, 
                    "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            SwingUtil.setColumn(tblSpisak, "RBR", 50, 70, 100);
            SwingUtil.setColumn(tblSpisak, "O", 20, 30, 50);
            SwingUtil.setColumn(tblSpisak, "VRPROM", 50, 70, 100);
            SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 70, 100);
            SwingUtil.setColumn(tblSpisak, "PUTNICKO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "TRANSPORTNO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "REGBROJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "FAKTURA", 50, 70, 100);
            SwingUtil.setColumn(tblSpisak, "DOKUMENT", 50, 70, 100);
            SwingUtil.setColumn(tblSpisak, "DATUM", 100, 100, 100);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 150, 150, 150);
            super.configureTable();
        }
    }

    /**
     * Both buttons come here: the report name "email" loads the list, the name "Pošalji" sends the
     * ticked rows. Validation runs first for both.
     */
    @Override public void printPressed(Component aControl, String aName,
        String aReport) {

        if (!unosIspravanDo(aControl)) {
            return;
        }
        
        if (aReport.equalsIgnoreCase("email")) {
            saEkrana();
            //Osvježava natpis za šifru vrste prije prikaza liste.
            NazivPoKljucuListener.odreagujZa(txtVrprom);

            // Parameters follow the placeholders in order: type, customer ID only when a customer
            // was chosen, then the two dates.
            ArrayList<Object> params = new ArrayList<>();
            
            params.add(vrprom);

            if (komtid != 0) {
                params.add(komtid);
            }
            
            params.add(datumOd);
            params.add(datumDo);

            // The inner query makes one row per collective number, customer and FAKTURA key
            // (catering or vehicle type); PUTNICKO and TRANSPORTNO are 'D' when any grouped row
            // has vehicle type 'P' or 'T'. The outer query numbers rows through the @b variable,
            // set to 0 in the cross join, and adds O as 0 for the tick column.
            String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as  RBR, "
                    + "(0) AS O, "
                    + "T.VRPROM, T.KOMTID, T.SIFRA, T.NAZIV, T.PUTNICKO, T.TRANSPORTNO, T.VRSTA, T.REGBROJ, T.FAKTURA,"
                    + "T.KAMATA,T.PR_SALDO, T.DOKUMENT, T.DPOZBIRNI AS DATUM, T.IZNOS "
                    + "FROM (SELECT @b:=0)b,"
                    + "(SELECT P.ID, P.SKLAID, S.SIFRA AS SKLADISTE, P.VRPROM, P.DOK, P.DPO, P.DPOZBIRNI, "
                        + "K.ID AS KOMTID, K.SIFRA, TRIM(K.NAZIV) AS NAZIV, "
                        + "IF(SUM(IF(KOMV2.VRSTA='P', 1, 0))>0, 'D','N') AS PUTNICKO, "
                        + "IF(SUM(IF(KOMV2.VRSTA='T', 1, 0))>0, 'D','N') AS TRANSPORTNO,"
                        + "KOMV2.VRSTA, "
                        + "IF(KOMV2.REGBROJ='KETERING', KOMV2.REGBROJ, KOMV2.VRSTA) AS FAKTURA, "
                        + "P.ZBIRNI AS DOKUMENT, KOMV2.REGBROJ,P.KAMATA, P.PR_SALDO, "
                        + "ROUND(SUM(IZPDV), 2) AS PDV, "
                        + "ROUND(SUM(IZNMALD), 2) AS IZNOS "
                    + "FROM promet P  "
                    + "LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA  "
                    + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                    + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID  "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  "
                    + "WHERE P.SKLAID NOT IN(18, 214, 308, 304) "
                        + "AND P.ZBIRNI <> 0 "
                        + "AND P.ZAKLJUCANO = 'N' "
                        + "AND (KOMV2.TIP NOT IN  ('PR') OR KOMV2.TIP IS NULL) "
                        + "AND P.VRPROM = ? "
                    + (komtid != 0 ? " AND P.KOMTID = ? " : " AND P.KOMTID <> 0 ")
                    + "AND P.DPO BETWEEN ? AND ?  "
                        + "GROUP BY P.ZBIRNI, P.KOMTID, "
                            + "IF(KOMV2.REGBROJ='KETERING', KOMV2.REGBROJ, KOMV2.VRSTA) "
                        + "ORDER BY K.SIFRA, P.DPO LIMIT 18446744073709551615)T ORDER BY RBR";
            
            pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[]{1});
            // Turns each numeric O into a Boolean, so every row starts unticked and the send step
            // can read it with getBooleanAtCol.
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                pom_kartica.setValueAt(pom_kartica.getIntAtCol(i, "O") != 0, i, "O");
            }
            configureTable();
        }

        if (aName.equalsIgnoreCase("Pošalji") && !pom_kartica.isEmpty()) {

            // Walks backward so removing a row does not shift the rows still to be checked; after
            // this only ticked rows remain, in the grid as well.
            for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
                if(!pom_kartica.getBooleanAtCol(i, "O")) {
                    pom_kartica.removeRow(i);
                }
            }
            
            if (pom_kartica.isEmpty()) {
                SwingUtil.prikaziObavjestenje(PrometAutomatskiZbirniRacuniEmail.this,
                    "Nemate dokumenata za knjiženje!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            }
            
            ProgresDijalog oznaka = new ProgresDijalog("Zbirni računi", "Slanje u toku", "Završeno", 450, 45);
            
            // Collects code and name of customers whose invoice had lines but no email address,
            // for the report after the loop.
            Vector<String> koloneListe = new Vector<>();
            koloneListe.add("SIFRAK");
            koloneListe.add("NAZIV_KOMT");
            CursorTableModel listaBezEmaila = new CursorTableModel(koloneListe);
            
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
            
                // The three texts start as fixed prefixes and grow per delivery note; for type
                // "PK" the note text speaks of returns.
                String mjesta_izdavanja_faktura = "Mjesta izdavanja faktura: ";
                
                String brojevi_otpremnicaw = vrprom.equalsIgnoreCase("PK") ? 
                        "Povrati po otpremnicama broj:" : "Fakturisano po otpremnicama broj: ";
                
                String brojevi_fiskalniw = "Fakturisano po fiskalnim računima: ";   

                // Parameters in placeholder order: type, customer ID, vehicle type, registration,
                // collective number, all taken from the ticked list row.
                ArrayList<Object> params = new ArrayList<>();
                params.add(vrprom);
                params.add(pom_kartica.getIntAtCol(i, "KOMTID"));
                params.add(pom_kartica.getValueAt(i, "VRSTA"));
                params.add(pom_kartica.getValueAt(i, "REGBROJ"));
                params.add(pom_kartica.getIntAtCol(i, "DOKUMENT"));
                
                String sql;
                CursorTableModel pom_karticaKomt;

                // Finds the delivery notes of one group. REGBROJ 'KETERING' selects only catering
                // vehicles, and any other value excludes them, mirroring the FAKTURA grouping
                // above. VRSTA and REGBROJ are passed as read, so KV.VRSTA<=>? also matches a null
                // VRSTA, and a null REGBROJ counts as not catering.
                sql = "SELECT P.ID, P.SKLAID, S.NAZIV AS SKLADISTE, "
                        + "P.DOK, P.DPO, P.BRFISK, P.ZBIRNI "
                    + "FROM promet AS P "
                    + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + "LEFT OUTER JOIN komt_vozila AS KV ON P.KOMTID = KV.KOMTID AND P.VOZILO = KV.SIFRA "
                    + "WHERE P.VRPROM=? AND P.KOMTID=? "
                        + "AND KV.VRSTA<=>? AND IF(?='KETERING', KV.REGBROJ='KETERING', NOT (KV.REGBROJ<=>'KETERING')) "
                        + "AND P.SKLAID NOT IN(18, 214, 308, 304) "
                        + "AND P.ZBIRNI =? AND P.ZAKLJUCANO = 'N' "
                        + "AND (KV.TIP <> 'PR' OR KV.TIP IS NULL)";

                pom_karticaKomt = DataCollector.vratiKursorZa(sql, params);

                // Every row of the result shares the ZBIRNI passed in, so the first row gives the
                // number, and an empty result gives 0.
                int brojZbirnogRacuna = pom_karticaKomt.isEmpty() ? 0 : pom_karticaKomt.getIntAtCol("ZBIRNI");
                
                for (int z = 0; z < pom_karticaKomt.getRowCount(); z++) {
                    
                    // Each warehouse name is appended once with a trailing comma and space, so the
                    // text ends in ", " after the first name.
                    mjesta_izdavanja_faktura += mjesta_izdavanja_faktura
                        .contains(pom_karticaKomt.getStringAtCol(z, "SKLADISTE")) ? "" 
                            : pom_karticaKomt.getStringAtCol(z, "SKLADISTE") + ", ";
                    
                    // Adds DOK plus the last two digits of the delivery year: DPO's year is
                    // rebuilt from getYear()+1900, padded to four digits and cut to two, so note
                    // 15 from a year ending in 07 gives "15/07, ".
                    brojevi_otpremnicaw += pom_karticaKomt.getStringAtCol(z, "DOK")
                        + "/" + TextUtil.padLeft(pom_karticaKomt.getDateAtCol(z, "DPO").getYear() + 1900 + "", 4, "0").substring(2)
                        + ", ";
                    
                    // BRFISK 0 means no fiscal receipt and is skipped. Numbers already present are
                    // skipped, matched as a whole number between a space and a comma.
                    brojevi_fiskalniw += pom_karticaKomt.getIntAtCol(z, "BRFISK") == 0 ? "" 
                        : (brojevi_fiskalniw.contains(" " + pom_karticaKomt.getStringAtCol(z, "BRFISK") + ",") ? "" 
                            : pom_karticaKomt.getStringAtCol(z, "BRFISK") + ", ");
                }
                
                // One comma or none means at most one fiscal number, so the singular wording is
                // used; "…računima: 412, " has one comma and becomes "…računu: 412, ".
                if (brojevi_fiskalniw.indexOf(",") == brojevi_fiskalniw.lastIndexOf(",")) {
                    brojevi_fiskalniw = brojevi_fiskalniw.replaceAll("fiskalnim računima", "fiskalnom računu");
                }
                
                // Both report queries take the type and the collective number.
                params = new ArrayList<>();
                params.add(vrprom);
                params.add(brojZbirnogRacuna);
                
                // Invoice lines are grouped per warehouse, vehicle type, article and retail price.
                // The type is taken from vrprom. This result also supplies
                // EMAIL, SIFRAK and NAZIV_KOMT for the sending.
                sql = "SELECT  T.* FROM (SELECT @b:=0)b, "
                        + "(SELECT (N.SIFRA)SIFRAN,(N.NAZIV)ARTIKAL,PS.AKC_RABAT, PS.REDRABAT,P.DPOR,"
                            + "(K.NAZIV) NAZIV_KOMT,(M.NAZIV) MESTO, M.SIFRA AS SIFRAMJESTA, (S.SIFRA)SIFRAS, S.VRSTA_SKLADISTA, "
                            + "(N.NAZIV) NAZIV_A,N.JM,(SUM(PS.KOL))KOL , ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL) / 1.0,3) VELCEN,"
                            + "ROUND(PS.MALCEN / 1.0,2) MALCEN,(SUM(ROUND((PS.IZNMALD / 1.0),2)))IZNMALD, PS.AKCIZA ,(K.SIFRA)SIFRAK,"
                            + "P.VRPROM,(K.NAZIV) NAZIV_B, P.DOK, PS.RBR ,(P.DPOZBIRNI)DPO,SUM(ROUND(PS.IZNOSRAB / 1.0,2))IZNOSRAB,"
                            + "K.ADRESA,(M.NAZIV) MJESTO,  PS.TAKSA ,(P.VALUTAZBIR) VALUTA ,P.RACUN ,P.OPIS,"
                            + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, CONCAT(KOMV1.IME, ' ', KOMV1.PREZIME) AS VOZAC, "
                            + " KOMV2.REGBROJ, "
                            + " CAST(CONCAT(KASA_SAT, ':', KASA_MIN, ' ', DATE_FORMAT(P.DPO,'%d.%m.%Y')) AS CHAR(50)) AS DATUM_U, (PO.SIFRA)SIFPOR,"
                            + " PS.RABVEL,SUM(ROUND(PS.IZPDV / 1.0, 4))IZPDV, PS.PDV, K.EMAIL, K.IDENTBROJ, K.PDVBROJ, K.MATICNI, "
                            + "N.KOMPAK KOMPAK, N.BAR_KOD BAR_KOD, KOMV2.VRSTA, S.NAZIV AS NAZIVS, P.KAMATA, P.PR_SALDO "
                        + "FROM promets PS "
                            + "LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
                            + "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
                            + "LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "
                            + " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
                            + "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
                            + " LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA "
                            + " LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "
                            + " LEFT OUTER JOIN komt_vozaci AS KOMV1 ON P.KOMTID = KOMV1.KOMTID AND P.VOZAC = KOMV1.SIFRA "
                            + "LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA "
                        + "WHERE  P.VRPROM = ?  "
                            + "AND P.ZBIRNI IN (?) "
                        + " GROUP BY S.SIFRA, KOMV2.VRSTA, N.SIFRA,PS.MALCEN ORDER BY KOMV2.VRSTA"
                        + ") AS T";

                 // Loaded per group; its first row supplies the recipient and customer name used
                 // below.
                 CursorTableModel pom_karticaJasper = DataCollector.vratiKursorZa(sql, params);

                // Recapitulation lines, grouped per vehicle type, delivery note, article and
                // retail price and sorted the same way; same type and collective number
                // parameters, but no EMAIL column.
                sql = "SELECT  T.* FROM (SELECT @b:=0)b, "
                        + "(SELECT (N.SIFRA)SIFRAN,(N.NAZIV)ARTIKAL,PS.AKC_RABAT, PS.REDRABAT,P.DPOR,"
                            + "(K.NAZIV) NAZIV_KOMT,(M.NAZIV) MESTO, M.SIFRA AS SIFRAMJESTA, (S.SIFRA)SIFRAS, S.VRSTA_SKLADISTA, "
                            + "(N.NAZIV) NAZIV_A,N.JM,(SUM(PS.KOL))KOL , ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL) / 1.0,3) VELCEN,"
                            + "ROUND(PS.MALCEN / 1.0,2) MALCEN,(SUM(ROUND((PS.IZNMALD / 1.0),2)))IZNMALD, PS.AKCIZA ,(K.SIFRA)SIFRAK,"
                            + "P.VRPROM,(K.NAZIV) NAZIV_B, P.DOK, PS.RBR ,(P.DPOZBIRNI)DPO,SUM(ROUND(PS.IZNOSRAB / 1.0,2))IZNOSRAB,"
                            + "K.ADRESA,(M.NAZIV) MJESTO,  PS.TAKSA ,(P.VALUTAZBIR) VALUTA ,P.RACUN ,P.OPIS,"
                            + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, CONCAT(KOMV1.IME, ' ', KOMV1.PREZIME) AS VOZAC, "
                            + " KOMV2.REGBROJ, "
                            + " CAST(CONCAT(KASA_SAT, ':', KASA_MIN, ' ', DATE_FORMAT(P.DPO,'%d.%m.%Y')) AS CHAR(50)) AS DATUM_U, (PO.SIFRA)SIFPOR, "
                            + " PS.RABVEL,SUM(ROUND(PS.IZPDV / 1.0, 4))IZPDV,PS.PDV,K.IDENTBROJ ,K.PDVBROJ ,K.MATICNI ,(N.KOMPAK) KOMPAK ,(N.BAR_KOD) BAR_KOD, KOMV2.VRSTA, S.NAZIV AS NAZIVS, P.KAMATA, P.PR_SALDO "
                        + "FROM promets PS "
                            + "LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
                            + "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
                            + "LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "
                            + " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
                            + "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
                            + " LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA "
                            + " LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "
                            + " LEFT OUTER JOIN komt_vozaci AS KOMV1 ON P.KOMTID = KOMV1.KOMTID AND P.VOZAC = KOMV1.SIFRA "
                            + "LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA "
                        + "WHERE  P.VRPROM = ?  "
                            + "AND P.ZBIRNI IN (?) "
                        + " GROUP BY KOMV2.VRSTA, P.DOK, N.SIFRA, PS.MALCEN "
                            + " ORDER BY KOMV2.VRSTA, P.DOK, N.SIFRA"
                        + ") AS T";

                CursorTableModel pom_karticaJasperRekapitulacija = DataCollector.vratiKursorZa(sql, params);
                
                // Report parameters shared by both PDFs of this group.
                Map<String, Object> paramsMap = new HashMap<>();

                paramsMap.put("logo", "");
                paramsMap.put("pecat", Opcije.staragod + "gif/pecat.png");
                paramsMap.put("mjesta_izdavanja_faktura", mjesta_izdavanja_faktura);
                paramsMap.put("izv_naslov", "Račun ");
                paramsMap.put("sifra_prs", 0);
                paramsMap.put("rpt_dok", brojZbirnogRacuna);
                paramsMap.put("datum_od", Util.formatDate(datumOd));
                paramsMap.put("datum_do", Util.formatDate(datumDo));
                boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
                paramsMap.put("opc_akc_rabat", opcAkcRabat);
                paramsMap.put("ime_valute", "KM");
                paramsMap.put("brojevi_otpremnicaw", brojevi_otpremnicaw);
                // When no fiscal number was added the text is still a bare prefix, in either
                // wording, and an empty string is passed instead.
                paramsMap.put("brojevi_fiskalniw", !brojevi_fiskalniw.equalsIgnoreCase("Fakturisano po fiskalnim računima: ") 
                    && !brojevi_fiskalniw.equalsIgnoreCase("Fakturisano po fiskalnom računu: ") ? brojevi_fiskalniw : "");
                paramsMap.put("softver", "Software: Primjer Soft 000/000-000");
                
                // The advance is summed over vrprom, the same type used by the report queries.
                ArrayList<Object> avansParams = new ArrayList<>();
                avansParams.add(vrprom);
                avansParams.add(brojZbirnogRacuna);
                String avans_sql = "SELECT ROUND(SUM(AVANS), 2) AS AVANS FROM promet WHERE VRPROM = ? AND ZBIRNI = ?";
                CursorTableModel iznos_avansa = DataCollector.vratiKursorZa(avans_sql, avansParams);
                
                // SUM over no matching rows gives a null AVANS; an empty cursor gives 0.
                paramsMap.put("AVANS", (iznos_avansa.isEmpty() ? 0 : iznos_avansa.getDoubleAtCol("AVANS")));

                // Mail goes out only when the invoice query returned lines and the first line's
                // customer EMAIL is not blank; a group without lines is neither mailed nor listed.
                if ((pom_karticaJasper.getRowCount() > 0) && (pom_karticaJasper.getStringAtCol("EMAIL").trim().length() > 0)) {
                    // File name holds the company year and collective number, so a later send of
                    // the same number reuses the same temp path.
                    String putanjaFajla = new java.io.File(System.getProperty("java.io.tmpdir"), "Faktura_" + Procedure.godina_preduzeca + "_" + brojZbirnogRacuna + ".pdf").getPath();

                    new PokreniReport("IzvRacuniRacunMPZbirniDragstes", pom_karticaJasper,
                        paramsMap, application, false, false, putanjaFajla);

                    // Every mailed group waits three seconds five times (after each report, after
                    // each mail and at the end of the loop), about 15 seconds in all, against 3
                    // seconds for a group that is not mailed.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) { 
                        System.err.println(e); 
                    }
                    
                    // Subject reads company name, customer name, then "Faktura" with number/year;
                    // the body repeats number/year and the PDF at putanjaFajla is attached.
                    Mail.sendMail(null, 0,
                            pom_karticaJasper.getStringAtCol("EMAIL"),
                            (Procedure.naziv_preduzeca + " - " + pom_karticaJasper.getStringAtCol("NAZIV_KOMT") + " - Faktura " + brojZbirnogRacuna + "/" + Procedure.godina_preduzeca),
                            ("Poštovani,\n\n"
                            + "U prilogu Vam dostavljamo fakturu broj " + brojZbirnogRacuna + "/" + Procedure.godina_preduzeca + ".\n\n\n"
                            + "Srdačan pozdrav,\n\n"
                            + Procedure.naziv_preduzeca
                            ),
                            putanjaFajla, false);   
                    
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) { 
                        System.err.println(e); 
                    }
                    
                    String putanjaFajlaRekapitulacija = new java.io.File(System.getProperty("java.io.tmpdir"), "Rekapitulacija_" + Procedure.godina_preduzeca + "_" + brojZbirnogRacuna + ".pdf").getPath();

                    new PokreniReport("IzvRacuniRacunMPZbirniRekapitulacijaDragstes", pom_karticaJasperRekapitulacija,
                        paramsMap, application, false, false, putanjaFajlaRekapitulacija);

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) { 
                        System.err.println(e); 
                    }
                    
                    // Second mail to the same address, carrying the recapitulation PDF with its
                    // own subject.
                    Mail.sendMail(null, 0,
                            pom_karticaJasper.getStringAtCol("EMAIL"),
                            (Procedure.naziv_preduzeca + " - " + pom_karticaJasper.getStringAtCol("NAZIV_KOMT") + " - Rekapitulacija " + brojZbirnogRacuna + "/" + Procedure.godina_preduzeca),
                            ("Poštovani,\n\n"
                            + "U prilogu Vam dostavljamo rekapitulaciju broj " + brojZbirnogRacuna + "/" + Procedure.godina_preduzeca + ".\n\n\n"
                            + "Srdačan pozdrav,\n\n"
                            + Procedure.naziv_preduzeca
                            ),
                            putanjaFajlaRekapitulacija, false);    
                    
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) { 
                        System.err.println(e); 
                    }
                } else if (pom_karticaJasper.getRowCount() > 0) {

                    Vector<Object> vrijednostListe = new Vector<>();
                    vrijednostListe.add(pom_karticaJasper.getIntAtCol("SIFRAK"));
                    vrijednostListe.add(pom_karticaJasper.getStringAtCol("NAZIV_KOMT"));
                    listaBezEmaila.addRow(vrijednostListe);
                }
                
                // Shows the position of the current ticked row in the pruned list.
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
                
                if (pom_kartica.getRowCount() > 99) {
                    oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
                } else {
                    oznaka.postaviProcenat(100 / pom_kartica.getRowCount());
                }

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    oznaka.zatvori();
                    JOptionPane.showMessageDialog(this, "Izuzetak...");
                    e.printStackTrace();
                }
            }
            
            // The dialog closes after the last row; the no-email report opens only when at least
            // one customer was collected.
            oznaka.zatvori();
            
            if (listaBezEmaila.getRowCount() > 0) {
                new PokreniReport("IzvKomitentiBezEmaila", listaBezEmaila,
                        null, application, false, false);
            }

            // Focus returns to the type field so a new list can be loaded.
            SwingUtil.setFocusTo(txtVrprom, true);
            return;
        }

    }

    /**
     * Drops the last character: "12, " becomes "12,", while null and the empty string come back
     * unchanged.
     */
    public static String removeLastCharOptional(String s) {
        return Optional.ofNullable(s)
                       .filter(str -> str.length() != 0)
                       .map(str -> str.substring(0, str.length() - 1))
                       .orElse(s);
    }

    /**
     * One column of rows: type code with its name, customer code with its name, then the two
     * delivery dates.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        
        JPanel row;
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta:", 150));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kmitent:", 150));
        row.add(txtKomitent);
        row.add(txtKomitentNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum otpremnice od:", 150));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :", 150));
        row.add(txtDatumDo);
        content.add(row);
        
        aContainer.add(content);
    }
    
    /**
     * The "Pošalji" button has an empty report name, so printPressed skips the loading branch and
     * only sends.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel buttons = createFlowPane();
        buttons.add(createButton(new DoActionMreza(this, "Pošalji", "")));
        aContainer.add(buttons);
    }

    /**
     * An empty 200-wide label that only reserves space on the left.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 200));
        content.add(row);
        aContainer.add(content);
    }

    /**
     * Its report name "Email" matches the case-insensitive check in printPressed that loads the
     * list.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Komitenti za email", "Email")));
        aContainer.add(content);
    }
    
}
