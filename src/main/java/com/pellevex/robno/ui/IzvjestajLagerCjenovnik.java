/*
 * Lists the stock of one warehouse with one price per article, both as an on-screen table and as a
 * prepared report, using the lager table joined to nomen, cenovnik, porez and related code tables.
 * saEkrana reads the inputs. unosIspravanDo then checks them in screen order and resolves typed
 * codes into database row IDs that it keeps in fields. printPressed turns those IDs and the radio
 * choices into SQL plus a positional parameter list. printPressed calls unosIspravanDo first
 * because it reads sklaid, grupaid, podgrupaid, komtid and porezid from it. The resulting cursor
 * feeds configureTable and the report preparation before the base frame's print handling runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Report frame whose radio buttons choose the sort order and filter set, the price source, which
 * article code column is shown, and whether rows with zero stock appear.
 */
public class IzvjestajLagerCjenovnik extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    private javax.swing.JTextField txtSifras;

    private javax.swing.JTextField txtSifrasNatpis;

    private javax.swing.JTextField txtBarOd;

    private javax.swing.JTextField txtSifranOd;

    private javax.swing.JTextField txtSifranOdNatpis;

    private javax.swing.JTextField txtBarDo;

    private javax.swing.JTextField txtSifranDo;

    private javax.swing.JTextField txtSifraPr;

    private javax.swing.JTextField txtSifraPrNatpis;

    private javax.swing.JTextField txtSifranDoNatpis;

    private javax.swing.JTextField txtNaziv;

    private javax.swing.JTextField txtSifpor;

    private javax.swing.JTextField txtSifporNatpis;

    private javax.swing.JTextField txtKomt;

    private javax.swing.JTextField txtKomtNatpis;

    private javax.swing.JTextField txtSifraGrupe;

    private javax.swing.JTextField txtSifraGrupeNatpis;

    private javax.swing.JTextField txtSifraPodgrupe;

    private javax.swing.JTextField txtSifraPodgrupeNatpis;

    private javax.swing.JTextField txtOpisn;

    private javax.swing.JTextField txtOpisnNatpis;

    private javax.swing.JTextField txtBrend;

    private javax.swing.JTextField txtBrendNatpis;

    private javax.swing.JRadioButton radioSifra;

    private javax.swing.JRadioButton radioNaziv;

    private javax.swing.JRadioButton radioKatBrojOrder;

    private javax.swing.JRadioButton radioPorez;

    private javax.swing.JRadioButton radioBezNula;

    private javax.swing.JRadioButton radioSaNulama;

    private javax.swing.JRadioButton radioKomitent;

    private javax.swing.JRadioButton radioFabrickiBroj;

    private javax.swing.JRadioButton radioKatBroj;

    private javax.swing.JRadioButton radioBarKod;

    private javax.swing.JRadioButton radioProdajne;

    private javax.swing.JRadioButton radioNabavne;

    private javax.swing.JRadioButton radioProsNabavne;

    /**
     * Parsed copies of the inputs; codes keep the plain names, while the matching database row IDs
     * sit in the *id fields, and those IDs are what most SQL parameters use.
     */
    private int sifras = 0;
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private int sifraPr = 0;
    /**
     * komt is the customer code typed in txtKomt and komitentid is its row ID from the komt table,
     * looked up again on every saEkrana call; 0 means nothing matched.
     */
    private int komt = 0, komitentid = 0;
    private String barDo = "";
    private String nazivartikla = "";
    private String porez = "";
    private int godina = 0;
    private int sifraGrupe = 0;
    private String sifraPodgrupe = "";
    /**
     * Row ID of the warehouse whose code is sifras; it stays 0 until a lookup finds that
     * warehouse.
     */
    private int sklaid = 0;
    private int porezid = 0;
    /**
     * Row ID of the producer entered in txtSifraPr, looked up in the komt table; it is separate
     * from komitentid, which belongs to the customer field.
     */
    private int komtid = 0;
    private int grupaid = 0;
    private int podgrupaid = 0;
    private int opisn = 0;
    private int brend = 0;
    /**
     * Discount percent for the "Rabat %" button; every other print resets it to 0.
     */
    private double procenat = 0;
    /**
     * Last start and end entries that were already resolved, so an unchanged entry skips the nomen
     * lookup on the next validation.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    
    /**
     * Labels are created in layoutComponentsCenter and toggled in unosIspravanDo, so they must
     * exist before the first validation runs.
     */
    JLabel lblNaziv, lblSifod, lblSifdo, lblSifraPr, lblPorez, lblKomitent, lblBrend;

    /**
     * Runs one validation pass with txtSifras as the control, which only applies the field
     * visibility for the default ordering, then stores the company year that the SQL year filter
     * uses.
     */
    public IzvjestajLagerCjenovnik(Application aApp) {
        super(aApp);
        setTitle("Izvještaj " + "cjenovnik lager");
        unosIspravanDo(txtSifras);
        godina = Procedure.godina_preduzeca;
        pack();
    }

    /**
     * Creates the inputs; most code fields get a length-limited document, a validation focus
     * listener, a listener that fills a read-only name field from a table by SIFRA, and a key
     * listener that opens a browser.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // The warehouse code is parsed as an int in saEkrana; 0 means nothing was entered.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(359);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // The article browser receives sklaid and godina by value here, so unosIspravanDo binds it
        // again once a warehouse is known and the check reaches this field.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);


        // Read-only display of the resolved start code; saEkrana reads sifranOd back from this
        // field, so the field carries the resolved value from one validation to the next.
        txtSifranOd = SwingUtil.createReadOnlyTextField(60);

        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(233);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);


        txtSifranDo = SwingUtil.createReadOnlyTextField(60);

        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(233);

        // Tax codes are strings, so this field uses a StringDocument and porez stays a String.
        txtSifpor = SwingUtil.createSelectAllTextField(35, true);

        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtSifpor.setDocument(new StringDocument(6));
        txtSifporNatpis = SwingUtil.createReadOnlyTextField(359);

        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));

        // Customer code field, shown only in the Komitent ordering; its row ID feeds the customer
        // discount subquery.
        txtKomt = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);

        txtKomt.setDocument(new NumberDocument(6));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(290);

        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtKomt, application));

        // Producer code; its name and its ID (komtid) come from the same komt table as the
        // customer field.
        txtSifraPr = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);

        txtSifraPr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraPr.setDocument(new NumberDocument(6));
        txtSifraPrNatpis = SwingUtil.createReadOnlyTextField(335);

        txtSifraPr.addFocusListener(new NazivPoKljucuListener(txtSifraPr, txtSifraPrNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifraPr.addKeyListener(KeyListeners.browseKomt(txtSifraPr, application));

        txtSifraGrupe = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifraGrupe.setDocument(new NumberDocument(6));
        txtSifraGrupe.addFocusListener(new ProveraUnosaListener(this));
        txtSifraGrupeNatpis = SwingUtil.createReadOnlyTextField(290);
        txtSifraGrupe.addFocusListener(new NazivPoKljucuListener(txtSifraGrupe, txtSifraGrupeNatpis, "GRUPA", "SIFRA", "NAZIV"));

        txtSifraGrupe.addKeyListener(KeyListeners.browseGrupa(txtSifraGrupe, application));

        // Subgroup codes are strings; saEkrana turns an empty entry into null, which
        // unosIspravanDo treats as no subgroup filter.
        txtSifraPodgrupe = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifraPodgrupe.setDocument(new StringDocument(6));
        txtSifraPodgrupe.addFocusListener(new ProveraUnosaListener(this));
        txtSifraPodgrupeNatpis = SwingUtil.createReadOnlyTextField(290);
        txtSifraPodgrupe.addFocusListener(new NazivPoKljucuListener(txtSifraPodgrupe, txtSifraPodgrupeNatpis, "PODGRUPA", "SIFRA", "NAZIV"));

        txtSifraPodgrupe.addKeyListener(KeyListeners.browsePodgrupa(txtSifraPodgrupe, application));

        // Free text that, in name ordering, is matched anywhere in the article name through LIKE
        // '%text%'.
        txtNaziv = SwingUtil.createSelectAllTextField(414, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));

        txtOpisn = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(290);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));

        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        txtBrend = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(290);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));

        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        // Code ordering is the default unless the KATALOSKI_PRIKAZ option is on, in which case
        // catalogue-number ordering starts selected; Dodatak.falcon() forces code ordering in both
        // cases.
        radioSifra = SwingUtil.createJRadioButton("Šifri artikla", Dodatak.falcon() ? true : !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));

        radioNaziv = SwingUtil.createJRadioButton("Naziv artikla", false);
        
        radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.", Dodatak.falcon() ? false : Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));

        radioPorez = SwingUtil.createJRadioButton("Poreskoj tarifi", false);        

        // Only the five ordering buttons notify actionPerformed, because they change which filter
        // fields are visible.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        radioKatBrojOrder.addActionListener(this);
        radioPorez.addActionListener(this);

        radioKomitent = SwingUtil.createJRadioButton("Komitent", false);
        radioKomitent.addActionListener(this);

        // Price source; printPressed selects Prodajne again for users whose kor_ovl_apl is 6 or 7.
        radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);

        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);

        radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);

        // Chooses which article code the table and report show; with the FABRICKI_BROJ option on,
        // factory number replaces bar code as the default.
        radioFabrickiBroj = SwingUtil.createJRadioButton("Fabrički broj", Opcija.ukljuceno(Opcija.FABRICKI_BROJ));

        radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", false);

        radioBarKod = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.FABRICKI_BROJ));

        // Sa nulama keeps rows with zero stock; Bez nula adds L.KOLUL <> L.KOLIZ to the query.
        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
        
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);

    }

    /**
     * Re-applies field visibility for the new ordering through unosIspravanDo(txtSifras), which
     * returns before any error check, then moves focus back to the warehouse field. All five
     * checks lead to the same focus call, so any ordering choice ends with focus there.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
        unosIspravanDo(txtSifras);
        if (radioSifra.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (radioNaziv.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (radioKatBrojOrder.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (radioPorez.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (radioKomitent.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }

    /**
     * Builds and runs the query for the pressed button. The display name aName selects the Rabat
     * variants and the report name aReport selects grouping and extra columns. The order is:
     * discount preconditions, form validation, price expression, report parameters, then the SQL
     * and a positional parameter list built under the same conditions.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        // The customer discount button needs the Komitent ordering, because only that query joins
        // the per-customer discount table.
        if (aName.equalsIgnoreCase(Nazivi.Cjenovnik(false) + " - Rabat") && !radioKomitent.isSelected()) {
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite komitenta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return;
        }

        if (aName.equalsIgnoreCase(Nazivi.Cjenovnik(false) + " - Rabat %")) {
            // Cancelling the dialog returns null and stops the print. Text that does not parse as
            // a number gives 0, which prints undiscounted prices.
            String ulazProcenta = JOptionPane.showInputDialog(this, "Unesite procenat rabat? ", "Rabat", JOptionPane.WARNING_MESSAGE);
            procenat = 0;
            if (ulazProcenta == null) {
                return;
            }
            // The percent is kept as a double and later written into the SQL text as procenat /
            // 100.
            procenat = NumberUtil.strToDoubleDef(ulazProcenta, 0);
        } else {
            procenat = 0;
        }
        // For these user levels the purchase price options are replaced by selling prices before
        // validation runs.
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)
            radioProdajne.setSelected(true);
        
        SystemOut.println("PRINT !");
        // Besides checking the form, validation resolves sklaid, grupaid, podgrupaid, komtid and
        // porezid, which the SQL below depends on.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");
        String orderBy = "";
        String opcCena = "";

        // Each ordering keeps S.SIFRA first, and a later match would replace an earlier one. The
        // producer report then replaces the ordering with a GROUP BY on producer and article code.
        if (radioNaziv.isSelected()) {
            orderBy = " order by S.SIFRA,N.NAZIV,N.SIFRA";
        }
        if (radioSifra.isSelected()) {
            orderBy = " order by S.SIFRA,N.SIFRA ";
        }
        if (radioKatBrojOrder.isSelected()) {
            orderBy = " order by S.SIFRA,N.KATBROJ";
        }
        if (radioPorez.isSelected()) {
            orderBy = " order by S.SIFRA,POR.SIFRA,N.SIFRA";
        }
        if (radioKomitent.isSelected()) {
            orderBy = " order by S.SIFRA, G.SIFRA, PG.SIFRA, NN.NAZIV";
        }
        // In Komitent mode the article table alias is NN and otherwise it is N, so the producer
        // grouping uses the alias of the query that will be built.
        if (aReport.equalsIgnoreCase("IzvCjenovnikProizvodjac")) {
            orderBy = radioKomitent.isSelected()
                    ? " GROUP BY NN.SIFRAPRID ,NN.SIFRA order by NN.SIFRAPRID ,NN.SIFRA "
                    : " GROUP BY N.SIFRAPRID ,N.SIFRA order by N.SIFRAPRID ,N.SIFRA ";
        }


        // The warehouse is looked up again so the report gets its code, name and type; the
        // conditions are set just before the lookup, as elsewhere in this class.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs;
        rs = readTab("skla");
        // 0 and an empty type when no warehouse row matches; the type then selects nothing below
        // and CENA stays the label.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String
                vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "",
                cenaw = "CENA";

        // cenaw is only the price label passed to the report: warehouse type V or W gives
        // VEL.CENA, M gives MAL.CENA, Q gives MAL.CENA2, and any other type keeps CENA.
        if (vrsta_skladista.equalsIgnoreCase("V")) {
            cenaw = "VEL.CENA";
        }
        if (vrsta_skladista.equalsIgnoreCase("W")) {
            cenaw = "VEL.CENA";
        }
        if (vrsta_skladista.equalsIgnoreCase("M")) {
            cenaw = "MAL.CENA";
        }
        if (vrsta_skladista.equalsIgnoreCase("Q")) {
            cenaw = "MAL.CENA2";
        }
       
        // Type P replaces the label with PROS.CENA whatever radio is chosen. For other types
        // Nabavne or Pros.Nabavne replace the type-based label, so a type M warehouse with Nabavne
        // selected prints NAB.CENA.
        if (vrsta_skladista.equalsIgnoreCase("P")) {
            cenaw = "PROS.CENA";
        } else if (radioNabavne.isSelected()) {
            cenaw = "NAB.CENA";
        } else if (radioProsNabavne.isSelected()) {
            cenaw = "PROS.NAB.CENA";
        }
        // SQL price expression. For type P it is the average selling value of remaining stock,
        // (VREDPRODUL-VREDPRODIZ)/(KOLUL-KOLIZ), or 0 when stock is not positive, which avoids
        // dividing by zero. Decimals are 6 under Dodatak.pass(), otherwise the ZAOKRUZIVANJE
        // option value when that option is on, otherwise 5. Prodajne gives the selling price
        // reduced by procenat: 10 yields ROUND(C.PRODCENA-0.1*C.PRODCENA,2), so 50 becomes 45.00.
        // Other choices give C.NABCENA.
        opcCena =
                vrsta_skladista.equalsIgnoreCase("P")?
                "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"
                + (Dodatak.pass() ? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? 
                Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "5")) + ")"
                + ","
                + "0.000000)"
                :
                radioProdajne.isSelected() ?
                (procenat != 0 ? "ROUND(C.PRODCENA" + "-" + (procenat / 100) + "*C.PRODCENA," + (Dodatak.pass() ? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? 
                Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "2")) + ")" : "(C.PRODCENA)") :
                "(C.NABCENA)";
        // Pros.Nabavne replaces any earlier expression, the type P one included, with the average
        // purchase value of remaining stock. KOLUL 10, KOLIZ 4, VREDNABUL 120 and VREDNABIZ 48
        // give 72/6 = 12.000 with the default 3 decimals.
        if (radioProsNabavne.isSelected())  
            opcCena =
                "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),"
                + (Dodatak.pass() ? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? 
                Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3")) + ")"
                + ","
                + "0.000000)";

        // Named values handed to the report preparation; izv_naslov is added later, once the title
        // is known.
        paramsMap = new HashMap();

        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        // Header values fall back to 0 and an empty name when the warehouse lookup found nothing.
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);

        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        
        paramsMap.put("sifranod", sifranOd);

        paramsMap.put("sifrando", sifranDo);

        paramsMap.put("cenaw", cenaw);

        // Tells the report which code column to print, following the code-display radio buttons,
        // with BARKOD as the fallback.
        paramsMap.put("barkod", radioKatBroj.isSelected() ? "KATBROJ" : (radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BARKOD"));
        
        // The logo path is Opcije.staragod followed by the relative image path.
        paramsMap.put("logo_iso", Opcije.staragod + ("gif/logo_iso.gif"));
        
        SystemOut.println("STARA GODINA= " + Opcije.staragod);
        
        // Customer code and name go into the report parameters only in Komitent mode.
        if(radioKomitent.isSelected())
        	paramsMap.put("komitent", komt + " - " + txtKomtNatpis.getText());

        String sql = "";

        // Values for the ? placeholders of the non-Komitent query. Each add below uses the same
        // condition that puts its placeholder into the SQL, so both keep the same order. A new
        // filter has to be added to both in step.
        ArrayList<Object> params = new ArrayList<Object>();

        // Always first: the warehouse ID for L.SKLAID = ?, then the year for L.GODINA = ? when
        // Opcije.viseGodina adds that condition.
        params.add(sklaid);

        if (Opcije.viseGodina)
            params.add(godina);

        // The code range applies only to code or catalogue ordering with a resolved start code.
        // The end code is then non-zero, because validation rejects a start without an end.
        if ((sifranOd != 0) && (radioSifra.isSelected() || radioKatBrojOrder.isSelected())) {
            params.add(sifranOd);
            params.add(sifranDo);
        }

        // komtid is the producer ID for N.SIFRAPRID = ?; it comes before the name pattern because
        // that is the placeholder order in the SQL.
        if (radioSifra.isSelected() && (sifraPr != 0)) {
            params.add(komtid);
        }
        
        if (radioKatBrojOrder.isSelected() && (sifraPr != 0)) {
            params.add(komtid);
        }

        if (radioNaziv.isSelected()) {
            if (sifraPr != 0)
                params.add(komtid);
            // Wildcards on both sides: "ABC" matches any name containing ABC, and an empty entry
            // gives "%%", which matches every non-null name.
            params.add("%" + nazivartikla + "%");
        }
        // The tax filter applies only when a tariff was resolved; porezid 0 leaves all tariffs in.
        if ((radioPorez.isSelected()) && (porezid != 0)) {
            params.add(porezid);
        }

        // brend and opisn are the typed codes used as they are, while group and subgroup use the
        // row IDs found during validation.
        if ((brend != 0)) {
            params.add(brend);
        }

        if ((grupaid != 0)) {
            params.add(grupaid);
        }
        
        if((podgrupaid != 0)) {
            params.add(podgrupaid);
        }
        
        if((opisn != 0)) {
            params.add(opisn);
        }

        // The Komitent query has different placeholders, so the list is rebuilt from scratch; that
        // query has no article code range, so no range values are added.
        if(radioKomitent.isSelected()) {
        	params = new ArrayList<Object>();
        	// For the customer discount report the subquery's placeholders come first in the SQL:
        	// the customer ID once for each of the five customer-specific discount joins, then the
        	// warehouse and, with several years, the year from its WHERE clause.
        	if(aName.equalsIgnoreCase(Nazivi.Cjenovnik(false) + " - Rabat")) {
        		// parameters of the discount subquery
        		params.add(komitentid);
        		params.add(komitentid);
        		params.add(komitentid);
        		params.add(komitentid);
        		params.add(komitentid);
                params.add(sklaid);
                if (Opcije.viseGodina)
                    params.add(godina);
        	}
            // Then come the outer query's warehouse, year and filters, in the same order as in the
            // non-Komitent list.
            params.add(sklaid);
            if (Opcije.viseGodina)
                params.add(godina);

            if (radioSifra.isSelected() && (sifraPr != 0))
                params.add(komtid);
            
            if (radioKatBrojOrder.isSelected() && (sifraPr != 0))
                params.add(komtid);

            if (radioNaziv.isSelected()) {
                if (sifraPr != 0)
                    params.add(komtid);
                params.add("%" + nazivartikla + "%");
            }
            if (radioPorez.isSelected() && (porezid != 0))
                params.add(porezid);
            
            if ((brend != 0)) {
                params.add(brend);
            }
            if ((grupaid != 0)) {
                params.add(grupaid);
            }
            if((podgrupaid != 0)) {
                params.add(podgrupaid);
            }
            if((opisn != 0)) {
                params.add(opisn);
            }
        	// The customer discount takes the most specific entry: one for the article itself,
        	// otherwise brand+group+subgroup+description, then brand+group+subgroup, brand+group,
        	// brand alone, otherwise 0. With price 200 and only a brand+group entry of 15,
        	// UMANJENACIJENA is 200 - 200*15/100 = 170.00. N.ID = NN.ID ties the subquery to the
        	// outer row. Other buttons get plain C.PRODCENA under that column. LAGCENA here is
        	// always C.PRODCENA, and names starting with GRATIS are excluded.
        	sql = "SELECT NN.SIFRA SIFRAN,NN.KATBROJ,NN.FAB_BROJ,NN.BAR_KOD,NN.NAZIV,S.SIFRA SIFRAS, NN.JM,NN.CENA,NN.CENAM,NN.MALCEN,NN.VELEP2,NN.MALCEN2,BR.NAZIV AS BREND, G.SIFRA AS GRUPA, G.NAZIV AS GRUPANAZIV, PG.SIFRA AS PODGRUPA, PG.NAZIV AS PODGRUPANAZIV, "
        				+ "(L.KOLUL - L.KOLIZ)KOL,S.VRSTA_SKLADISTA,C.PRODCENA LAGCENA,POR.PROCENAT,"
                        + (aReport.equalsIgnoreCase("IzvCjenovnikVpMp") ? "ROUND(C.PRODCENA*(1+POR.PROCENAT/100),2) LAGCENASAPDV," : "")
                        + ((aName.equalsIgnoreCase(Nazivi.Cjenovnik(false) + " - Rabat")) ?"ROUND(C.PRODCENA - (C.PRODCENA * (SELECT "
                        + "COALESCE( KA.PROCENAT, COALESCE( KBGPO.PROCENAT, COALESCE( KBGP.PROCENAT, COALESCE( KBG.PROCENAT, COALESCE(KB.PROCENAT, 0), 0 ), 0 ), 0 ) "
                        + ") REDRABAT FROM cenovnik C "
                        + "LEFT OUTER JOIN nomen N ON C.NOMENID = N.ID "
                        + "LEFT OUTER JOIN komt_rabat KA ON KA.SKLAID = C.SKLAID AND KA.KOMTID = ? AND N.ID = KA.NOMENID "
                        + "LEFT OUTER JOIN komt_rabat KB ON KB.SKLAID = C.SKLAID AND KB.KOMTID = ? AND N.BREND = KB.BREND AND KB.GRUPAID = 0 AND KB.PODGRUPAID = 0 AND KB.OPISN = 0 AND KB.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat KBG ON KBG.SKLAID = C.SKLAID AND KBG.KOMTID = ? AND N.BREND = KBG.BREND AND KBG.GRUPAID = N.GRUPAID AND KBG.PODGRUPAID = 0 AND KBG.OPISN = 0 AND KBG.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat KBGP ON KBGP.SKLAID = C.SKLAID AND KBGP.KOMTID = ? AND N.BREND = KBGP.BREND AND KBGP.GRUPAID = N.GRUPAID AND KBGP.PODGRUPAID = N.PODGRUPAID AND KBGP.OPISN = 0 AND KBGP.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat KBGPO ON KBGPO.SKLAID = C.SKLAID AND KBGPO.KOMTID = ? AND N.BREND = KBGPO.BREND AND KBGPO.GRUPAID = N.GRUPAID AND KBGPO.PODGRUPAID = N.PODGRUPAID AND KBGPO.OPISN = N.OPISN AND KBGPO.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat AKA ON AKA.SKLAID = C.SKLAID AND AKA.KOMTID = 0 AND N.ID = AKA.NOMENID "
                        + "LEFT OUTER JOIN komt_rabat AKB ON AKB.SKLAID = C.SKLAID AND AKB.KOMTID = 0 AND N.BREND = AKB.BREND AND AKB.GRUPAID = 0 AND AKB.PODGRUPAID = 0 AND AKB.OPISN = 0 AND AKB.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat AKBG ON AKBG.SKLAID = C.SKLAID AND AKBG.KOMTID = 0 AND N.BREND = AKBG.BREND AND AKBG.GRUPAID = N.GRUPAID AND AKBG.PODGRUPAID = 0 AND AKBG.OPISN = 0 AND AKBG.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat AKBGP ON AKBGP.SKLAID = C.SKLAID AND AKBGP.KOMTID = 0 AND N.BREND = AKBGP.BREND AND AKBGP.GRUPAID = N.GRUPAID AND AKBGP.PODGRUPAID = N.PODGRUPAID AND AKBGP.OPISN = 0 AND AKBGP.NOMENID = 0 "
                        + "LEFT OUTER JOIN komt_rabat AKBGPO ON AKBGPO.SKLAID = C.SKLAID AND AKBGPO.KOMTID = 0 AND N.BREND = AKBGPO.BREND AND AKBGPO.GRUPAID = N.GRUPAID AND AKBGPO.PODGRUPAID = N.PODGRUPAID AND AKBGPO.OPISN = N.OPISN AND AKBGPO.NOMENID = 0 "
                        + "WHERE "
                        + "C.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                        + " AND N.ID = NN.ID)/100),2) AS UMANJENACIJENA, " : "C.PRODCENA AS UMANJENACIJENA,")

                        + "POR.SIFRA SIFPOR," + "(POR.NAZIV)POREZ,"
                        + "(NN.UVOZNIKID)SIFRAK,"
                        + "(' ')KOMT_NAZ,"
                        + "('U')OZNAKA,"
                        + "C.MINZAL,L.KOLREZ,"
                        + "C.NABCENA NABCENA1,POR.PROCENAT PDV "
                        + " FROM lager AS L"
                        + " LEFT OUTER JOIN nomen AS NN ON L.NOMENID=NN.ID "
                        + "LEFT OUTER JOIN grupa AS G ON NN.GRUPAID = G.ID "
                        + "LEFT OUTER JOIN podgrupa AS PG ON NN.PODGRUPAID = PG.ID "
                        + " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "
                        + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
                        + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
                        + " AND L.NOMENID = C.NOMENID "
                        + " LEFT OUTER JOIN porez AS POR ON NN.POREZID = POR.ID "
                        + " LEFT OUTER JOIN brend AS BR ON NN.BREND = BR.SIFRA "
                        + " WHERE L.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND L.GODINA=? " : "")
                        + " AND NN.PROIZVOD <> 'U' AND NN.NAZIV NOT LIKE 'GRATIS%' "
                        + ((sifraPr != 0) && (radioSifra.isSelected() || radioKatBrojOrder.isSelected() || radioNaziv.isSelected()) ? " AND NN.SIFRAPRID=? " : "")
                        + (radioNaziv.isSelected() ? " AND NN.NAZIV LIKE ? " : "")
                        + (radioPorez.isSelected() && (porezid != 0) ? " AND POR.ID=? " : "")
                        + ((brend != 0) ? " and NN.BREND= ? " : "")
                        + ((grupaid != 0) ? " AND NN.GRUPAID = ? " : "")                        
                        + ((podgrupaid != 0) ? " AND NN.PODGRUPAID = ? " : "")
                        + ((opisn != 0) ? " and NN.OPISN= ? " : "")
                        +(radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
                        + orderBy + "";
        	// The discount report uses its own template name. It is set only after the SQL is
        	// built, because the LAGCENASAPDV column above is chosen by the original VpMp name.
        	if(aName.equalsIgnoreCase(Nazivi.Cjenovnik(false) + " - Rabat"))
        		aReport = "IzvCjenovnikVpMp" + "Rabat";
        }
        else {
	        // One row per stock record of the warehouse, with quantity on hand KOLUL-KOLIZ and the
	        // chosen price expression as LAGCENA. For the VP/MP report the price with tax is
	        // added, rounded to 2 decimals: 100 at PROCENAT 17 gives 117.00. The producer name
	        // comes from komt through N.SIFRAPRID, and articles with PROIZVOD = 'U' are excluded.
	        sql = "SELECT N.SIFRAPRID "
	                    + ",K.NAZIV AS KOMT_NAZIV,N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.BAR_KOD,N.NAZIV,S.SIFRA SIFRAS, N.JM,N.CENA,"
	                    + "N.CENAM,N.MALCEN,N.VELEP2,N.MALCEN2, "
	                    + "(L.KOLUL - L.KOLIZ)KOL,S.VRSTA_SKLADISTA,"
	                    + opcCena + " LAGCENA,POR.PROCENAT,"
	                    + (aReport.equalsIgnoreCase("IzvCjenovnikVpMp") ? "ROUND(" + opcCena + "*(1+POR.PROCENAT/100),2) LAGCENASAPDV," : "")
	                    + "POR.SIFRA SIFPOR,"
	                    + "(POR.NAZIV)POREZ,"
	                    + "(N.UVOZNIKID)SIFRAK,"
	                    + "(' ')KOMT_NAZ,"
	                    + "('U')OZNAKA,"
	                    + "C.MINZAL,L.KOLREZ,C.NABCENA NABCENA1,POR.PROCENAT PDV ,G.SIFRA AS GRUPA, G.NAZIV AS GRUPANAZIV, PG.SIFRA AS PODGRUPA, PG.NAZIV AS PODGRUPANAZIV "
	                    + " FROM lager AS L"
	                    + " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "+
	                    " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID "+
	                    "LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
	                    + "LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID "
	                    + " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "
	                    + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
	                    + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
	                    + " AND L.NOMENID = C.NOMENID "
	                    + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
	                    + " WHERE L.SKLAID = ? "
	                    + (Opcije.viseGodina ? " AND L.GODINA=? " : "")
	                    + " AND N.PROIZVOD <> 'U' "
	                    + ((sifranOd != 0) && (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
	                    + ((sifraPr != 0) && (radioSifra.isSelected() || radioKatBrojOrder.isSelected() || radioNaziv.isSelected()) ? " AND N.SIFRAPRID=? " : "")
	                    + (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
	                    + (radioPorez.isSelected() && (porezid != 0) ? " AND POR.ID=? " : "")
	                    + ((brend != 0) ? " and N.BREND= ? " : "")
	                    + ((grupaid != 0) ? " AND N.GRUPAID = ? " : "")                        
	                    + ((podgrupaid != 0) ? " AND N.PODGRUPAID = ? " : "")
	                    + ((opisn != 0) ? " and N.OPISN= ? " : "")
	                    +(radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
	            		+ orderBy + "";      
        }
        
        // The number and order of placeholders must match params exactly, otherwise values end up
        // on the wrong filters.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        // configureTable reads report right after this, so it must be set first.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);

        paramsMap.put("izv_naslov", naslov);
        
        // The on-screen table and the report are both fed from the same pom_kartica cursor.
        configureTable();

        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        // The base frame's print handling runs last, once the cursor, table and report are ready.
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Copies every input into fields. An empty article start or end becomes "0", so its numeric
     * fallback later gives 0, meaning no range. It also looks up the customer's row ID on each
     * call, so komitentid follows the typed code, and an unknown or empty code gives 0.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        sifraPr = NumberUtil.strToIntDef(txtSifraPr.getText().trim(), 0);
        nazivartikla = txtNaziv.getText().trim();
        sifraGrupe = NumberUtil.strToIntDef(txtSifraGrupe.getText(), 0);
        // An empty subgroup entry becomes null here, and the subgroup check in unosIspravanDo
        // tests for null.
        sifraPodgrupe = TextUtil.nullIfEmpty(txtSifraPodgrupe.getText().trim());
        opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        porez = txtSifpor.getText().trim();

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", komt);
        CursorTableModel rs = readTab("komt");
        komitentid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }

    /**
     * Validates the form top to bottom and returns true as soon as it reaches aControl, so leaving
     * a field checks only what comes before it, while any other control runs every check. Along
     * the way it resolves sklaid, sifranOd, sifranDo, grupaid, podgrupaid, komtid and porezid. A
     * failed check shows a message, moves focus to a field and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        // Visibility follows the ordering: code and catalogue ordering show the article range and
        // producer, name ordering shows name and producer, tax ordering shows the tariff, and
        // Komitent shows customer and brand. It runs before any early return, so a radio change
        // updates the form at once.
        if (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) {
        	txtNaziv.setVisible(false);
        	lblNaziv.setVisible(false);
        	txtSifpor.setVisible(false);
        	txtSifporNatpis.setVisible(false);
        	lblPorez.setVisible(false);
            txtBarOd.setVisible(true);
            txtSifranOd.setVisible(true);
            txtSifranOdNatpis.setVisible(true);
            txtBarDo.setVisible(true);
            txtSifranDo.setVisible(true);
            txtSifranDoNatpis.setVisible(true);
            lblSifraPr.setVisible(true);
            txtSifraPr.setVisible(true);
            txtSifraPrNatpis.setVisible(true);
            lblSifod.setVisible(true);
            lblSifdo.setVisible(true);
            lblKomitent.setVisible(false);
            txtKomt.setVisible(false);
            txtKomtNatpis.setVisible(false);
            lblBrend.setVisible(false);
            txtBrend.setVisible(false);
            txtBrendNatpis.setVisible(false);
        }
        if (radioNaziv.isSelected()) {
            txtBarOd.setVisible(false);
            txtSifranOd.setVisible(false);
            txtSifranOdNatpis.setVisible(false);            
            txtBarDo.setVisible(false);
            txtSifranDo.setVisible(false);
            txtSifranDoNatpis.setVisible(false);
            lblSifraPr.setVisible(true);
            txtSifraPr.setVisible(true);
            txtSifraPrNatpis.setVisible(true);
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(true);
            lblNaziv.setVisible(true);
            lblKomitent.setVisible(false);
            txtKomt.setVisible(false);
            txtKomtNatpis.setVisible(false);
            lblBrend.setVisible(false);
            txtBrend.setVisible(false);
            txtBrendNatpis.setVisible(false);
        }
        if (radioPorez.isSelected()) {
            txtBarOd.setVisible(false);
            txtBarDo.setVisible(false);
            txtSifranOd.setVisible(false);
            txtSifranOdNatpis.setVisible(false);            
            txtSifranDo.setVisible(false);
            txtSifranDoNatpis.setVisible(false);
            txtSifpor.setVisible(true);
            txtSifporNatpis.setVisible(true);
            lblSifraPr.setVisible(false);
            txtSifraPr.setVisible(false);
            txtSifraPrNatpis.setVisible(false);
            lblPorez.setVisible(true);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            lblKomitent.setVisible(false);
            txtKomt.setVisible(false);
            txtKomtNatpis.setVisible(false);
            lblBrend.setVisible(false);
            txtBrend.setVisible(false);
            txtBrendNatpis.setVisible(false);
        }
        if (radioKomitent.isSelected()) {
            txtBarOd.setVisible(false);
            txtBarDo.setVisible(false);
            txtSifranOd.setVisible(false);
            txtSifranOdNatpis.setVisible(false);            
            txtSifranDo.setVisible(false);
            txtSifranDoNatpis.setVisible(false);
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblSifraPr.setVisible(false);
            txtSifraPr.setVisible(false);
            txtSifraPrNatpis.setVisible(false);
            lblPorez.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            lblKomitent.setVisible(true);
            txtKomt.setVisible(true);
            txtKomtNatpis.setVisible(true);
            lblBrend.setVisible(true);
            txtBrend.setVisible(true);
            txtBrendNatpis.setVisible(true);
        }
        // Returning here on the warehouse field lets visibility update without complaining about
        // an empty warehouse.
        if (aControl == txtSifras) {
            return true;
        }

        // From this point on a warehouse code is required.
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // sklaid is needed before the article fields below, because their browser is bound with
        // it.
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        // An empty name field is taken to mean the typed code matched no warehouse.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // In Komitent mode the customer code must resolve to a row ID; saEkrana has already set
        // komitentid.
        if (radioKomitent.isSelected()) {
            if (aControl == txtKomt)
                return true;

            if (komitentid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta!");
                SwingUtil.setFocusTo(txtKomt, true);
                return false;
            }
        }

        // Binds the article browser again with the now-known warehouse ID and year before the user
        // searches.
        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }

        // The result of Procedure.nadjiNomenId(barOd) is the ID condition for the nomen lookup.
        // When nothing matches, the entry itself is parsed as the article code, so "1200" becomes
        // 1200 and non-numeric text becomes 0. When barOd equals barOdStari the lookup is skipped,
        // and sifranOd keeps the value saEkrana read back from txtSifranOd.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(this.barOdStari)) {
                this.barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs1 = readTab("nomen");
                result = !rs1.isEmpty();
                sifranOd = result ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result ? rs1.getStringAtCol("NAZIV") : "");
                if (rs1.isEmpty()) {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText("" + sifranOd);
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            // With an empty start field, barOd is "0" from saEkrana, so sifranOd becomes 0. The
            // cache is cleared so the next non-empty entry is looked up.
            this.barOdStari = "";
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText("" + sifranOd);
            txtSifranOdNatpis.setText("");

        }

        // Whenever the check reaches the end field as aControl, the start entry is copied into it
        // and selected, so accepting the copy chooses a single article and typing replaces it.
        if (aControl == txtBarDo) {
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }

        // The end code is resolved the same way as the start code, with the same cache and the
        // same numeric fallback.
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(this.barDoStari)) {
                this.barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs1 = readTab("nomen");
                result = !rs1.isEmpty();
                if (result) {
                    sifranDo = result ? rs1.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result ? rs1.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result ? rs1.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText("" + sifranDo);
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            this.barDoStari = "";
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText("" + sifranDo);
            txtSifranDoNatpis.setText("");
        }

        // A start without an end is rejected, and so is a start above the end: 150 to 100 fails,
        // while 0 to 0 passes and means no range.
        if ((sifranOd > 0) && (sifranDo == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }
        // In name ordering the check stops here when the name field was the trigger.
        if (radioNaziv.isSelected() && (aControl == txtNaziv)) {
            return true;
        }

        if (aControl == txtSifraGrupe) {
            return true;
        }

        // With the grupapred option, groups are looked up per company.
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        // grupaid is 0 when no row matches, which leaves the group filter out of the SQL.
        dodajUslov("SIFRA", sifraGrupe);
        rs = findCol("grupa", "ID");
        grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // A non-zero group code with an empty name field is treated as unknown.
        if ((sifraGrupe != 0)
                && (txtSifraGrupeNatpis.getText().trim().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru grupe!");
            SwingUtil.setFocusTo(txtSifraGrupe, true);
            return false;
        }

        if (aControl == txtSifraPodgrupe) {
            return true;
        }

        // Subgroups are always looked up per company; null means no subgroup was entered, and only
        // an entered code is checked.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraPodgrupe);
        rs = findCol("podgrupa", "ID");
        podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if ((sifraPodgrupe != null)
                && (txtSifraPodgrupeNatpis.getText().trim().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru podgrupe!");
            SwingUtil.setFocusTo(txtSifraPodgrupe, true);
            return false;
        }

        if (aControl == txtSifraPr) {
            return true;
        }

        // A producer code that filled no name is rejected.
        if ((sifraPr != 0) && (txtSifraPrNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Ne postoji proizvođač pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifpor, true);
            return false;
        }

        // With the komtpred option, producers are looked up per company; komtid becomes the ID
        // used for the producer filter.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifraPr);
        rs = findCol("komt", "ID");
        result = !rs.isEmpty();
        komtid = result ? rs.getIntAtCol("ID") : 0;

        // The tariff is resolved only in tax ordering; otherwise porezid keeps its last value, but
        // it is read only when that ordering is chosen.
        if (radioPorez.isSelected()) {
            if (aControl == txtSifpor) {
                return true;
            }
            if ((porez.length() != 0)
                    && (txtSifporNatpis.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Ne postoji tarifa pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifpor, true);
                return false;
            }

            dodajUslov("SIFRA", porez);
            rs = findCol("porez", "ID");
            result = !rs.isEmpty();
            porezid = result ? rs.getIntAtCol("ID") : 0;
        }
        return true;
    }

    /**
     * Report buttons, each pairing the display name that printPressed tests with a report template
     * name. "VP i MP" and "Rabat" share the IzvCjenovnikVpMp template and appear only with
     * CENE_MP_VP; printPressed tells them apart by display name.
     */
    protected void layoutComponentsEast(Container aContainer) {
        boolean cena_vp_mp = Opcija.ukljuceno(Opcija.CENE_MP_VP);
        JPanel content = createGridPane(0, 1);

        // Dodatak.falcon() chooses a different template for the main price list button.
        content.add(createButton(new DoActionMreza(this, Nazivi.Cjenovnik(false), (Dodatak.falcon() ? "IzvCjenovnikFalcon" : "IzvCjenovnik"))));

        content.add(createButton(new DoActionMreza(this, Nazivi.Cjenovnik(false) + " 2 kolone", "IzvCjenovnik2Kolone")));

        content.add(createButton(new DoActionMreza(this, "Popis 2 kolone - količina", "IzvCjenovnik2KoloneZatvor")));        
               
        if (cena_vp_mp) {
            content.add(createButton(new DoActionMreza(this, Nazivi.Cjenovnik(false) + " VP i MP", "IzvCjenovnikVpMp")));
            content.add(createButton(new DoActionMreza(this, Nazivi.Cjenovnik(false) + " - Rabat", "IzvCjenovnikVpMp")));
        }
        // The percentage discount uses the general template; the percent is asked for when the
        // button is pressed.
        content.add(createButton(new DoActionMreza(this, Nazivi.Cjenovnik(false) + " - Rabat %", "IzvCjenovnik")));
        content.add(createButton(new DoActionMreza(this, Nazivi.Cjenovnik(false) + " proizvodjač", "IzvCjenovnikProizvodjac")));

        aContainer.add(content);
    }

    /**
     * Lays out the filter rows and radio groups. Fields for different orderings share rows because
     * unosIspravanDo hides the ones that do not apply.
     */
    protected void layoutComponentsCenter(Container aContainer) {
    	JPanel content = createGridPane(0, 1);

    	JPanel content1 = createBorderPane();
    	JPanel contentGlavni = createBorderPane();
    	JPanel row = createFlowPane();

		ArrayList<javax.swing.JRadioButton> rBtns = new ArrayList<javax.swing.JRadioButton>();
		rBtns.add( radioFabrickiBroj );
		rBtns.add( radioKatBroj );
		rBtns.add( radioBarKod );

		// Code-display choices and zero-stock choices sit in one row above the filter rows.
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));

		rBtns = new ArrayList<javax.swing.JRadioButton>();
		rBtns.add( radioSaNulama );
		rBtns.add( radioBezNula );

		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		content1.add(row, BorderLayout.NORTH);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",73));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Artikal od:",73);
        row.add(lblSifod);
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        lblNaziv = SwingUtil.createJLabel("Naziv:",73);
        row.add(lblNaziv);
        row.add(txtNaziv);
        lblPorez = SwingUtil.createJLabel("Tarifa:",73);
        row.add(lblPorez);
        row.add(txtSifpor);
        row.add(txtSifporNatpis);
        lblKomitent = SwingUtil.createJLabel("Komitent:",73);
        row.add(lblKomitent);
        row.add(txtKomt);
        row.add(txtKomtNatpis);
        content.add(row);

        row = createFlowPane();
        lblBrend = SwingUtil.createJLabel("Brend:",73);
        row.add(lblBrend);
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        lblSifdo = SwingUtil.createJLabel("Artikal do:",73);
        row.add(lblSifdo);
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:",73));
        row.add(txtSifraGrupe);
        row.add(txtSifraGrupeNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa:",73));
        row.add(txtSifraPodgrupe);
        row.add(txtSifraPodgrupeNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis:",73));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        content.add(row);

        
        // The label is created even when its row is left out, because unosIspravanDo sets its
        // visibility in every ordering.
        lblSifraPr = SwingUtil.createJLabel("Proizvođač:",73);
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            row = createFlowPane();
            row.add(lblSifraPr);
            row.add(txtSifraPr);
            row.add(txtSifraPrNatpis);
            content.add(row);
        }
        content1.add(content, BorderLayout.SOUTH);
        contentGlavni.add(content1, BorderLayout.EAST);
        
        JPanel contentOpcije = createGridPane(1, 2);

        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        rBtns.add(radioKatBrojOrder);
        rBtns.add(radioPorez);
        // The Komitent ordering is offered only with CENE_MP_VP, the same option that adds the
        // Rabat button needing it; the group then has 5 rows instead of 4.
        if (Opcija.ukljuceno(Opcija.CENE_MP_VP)) {
            rBtns.add(radioKomitent);
        }

        contentOpcije.add(SwingUtil.createRadioGroupPane(rBtns, Opcija.ukljuceno(Opcija.CENE_MP_VP) ? 5 : 4, 1));

        rBtns = new ArrayList<javax.swing.JRadioButton>();
        rBtns.add(radioProdajne);
        rBtns.add(radioNabavne);
        rBtns.add(radioProsNabavne);
        contentOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        
        contentGlavni.add(contentOpcije, BorderLayout.WEST);
        aContainer.add(contentGlavni);
    }

    /**
     * Printer button, given txtSifras as its control.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();

        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

        aContainer.add(row);
    }

    protected void layoutComponentsWest(Container aContainer) {

    }

    /**
     * Sizes the result columns, using widths of 0 to hide them. Calls run in order, so the
     * Komitent block later shows GRUPA, PODGRUPA and BREND that were hidden above. Nothing is set
     * when the cursor has no columns.
     */
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height is 25 scaled by Procedure.fh and truncated to int, so a factor of 1.2
            // gives 30.
            tblSpisak.setRowHeight(((int) (25 * Procedure.fh)));
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 75, 85);

            // Only the selected article code column is shown, 180 wide.
            if(radioKatBroj.isSelected()) {
            	SwingUtil.setColumn(tblSpisak, "KATBROJ", 180, 180, 180);                
                SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);                
            }
            if(radioFabrickiBroj.isSelected()) {
            	SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0); 
                SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 180, 180, 180);
                SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);
            }
            if(radioBarKod.isSelected()) {
            	SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);                
                SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "BAR_KOD", 180, 180, 180);
            }
            SwingUtil.setColumn(tblSpisak, "GRUPA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "GRUPANAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PODGRUPA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PODGRUPANAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAPRID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 400, 600);
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
            SwingUtil.setColumn(tblSpisak, "CENAM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "CENA", 0, 0, 0);  
            SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VELEP2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MALCEN2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "VRSTA_SKLADISTA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "LAGCENA", 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "PROCENAT", 0, 0, 0);
            
            // Columns that exist only in the Komitent query, BREND and UMANJENACIJENA, are shown
            // in that mode.
            if (radioKomitent.isSelected()) {
                SwingUtil.setColumn(tblSpisak, "BREND", 80, 105, 125);
                SwingUtil.setColumn(tblSpisak, "GRUPA", 80, 105, 125);
                SwingUtil.setColumn(tblSpisak, "GRUPANAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PODGRUPA", 80, 105, 125);
                SwingUtil.setColumn(tblSpisak, "PODGRUPANAZIV", 0, 0, 0);
                // UMANJENACIJENA is given the title CENA-RABAT in this mode.
                SwingUtil.setColumn(tblSpisak, "UMANJENACIJENA", "CENA-RABAT", 80, 105, 125);
                SwingUtil.setColumn(tblSpisak, "LAGCENASAPDV", 0, 0, 0);
            }
            
            // The tax-inclusive price column is also hidden in the table for the VP/MP report.
            if (report.equalsIgnoreCase("IzvCjenovnikVpMp")) {
                SwingUtil.setColumn(tblSpisak, "LAGCENASAPDV", 0, 0, 0);
            }            

            SwingUtil.setColumn(tblSpisak, "SIFPOR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "POREZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);

            SwingUtil.setColumn(tblSpisak, "MINZAL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOLREZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NABCENA1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        }
        // Base table configuration runs after the column widths have been set.
        super.configureTable();
    }
}
