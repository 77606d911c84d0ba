/*
 * Shows one e-prescription in a non-modal dialog and lets the user pick which local item to
 * dispense for it. The constructor fills read-only fields from the prescription cursor, then
 * builds kursor: products sharing the prescribed product's ATC code from the local elijek table,
 * joined to nomen items and to stock in warehouse aSklaID. When the local table has no ATC for the
 * product, products are first fetched from the e-recept service and inserted into elijek. The
 * table marks the prescribed product in column O, and clicking a row copies it into the lower
 * entry fields. After the dialog closes, callers read the choice through izabraniArtikal,
 * izabraniEreceptProizvodUid, izabranaKolicina and izabraniVid.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.List;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;

public class EreceptPrikazRecepta extends OsnovaDialog {
    //------------------------------------------------- K O N T R O L E
    private List listNaslovi;
    private JTable tblSpisak;
    //------------------------------------------------- P R I M I T I V E
    double saldoRacuna = 0.0;
    //------------------------------------------------- S T R I N G O V I
    static String aCaption = "";
    //------------------------------------------------- P R O M J E N L J I V E
    int sifra = 0;
    /**
     * Fund code shown in both fund fields; it starts as the prescription's param_o_09 and is
     * replaced by the FOND of an in-stock row matching the prescribed product.
     */
    int sifraFond = 0;
    int nomenid = 0;
    /**
     * PROIZVOD_UID of the chosen product, set by the constructor's stock match or by onItemSelect,
     * and returned by izabraniEreceptProizvodUid; stays 0 if neither sets it.
     */
    int ereceptUid = 0;
    String atc = "";
    //------------------------------------------------- K O L E K C I J E
    ArrayList<Object> parametri = null;

    /**
     * Created in initComponents and filled by the constructor, so createDialogArea must have run
     * before the constructor body writes to them.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtG_r;
    private JTextField txtDok;
    private JTextField txtKodRecepta;
    private JTextField txtDatumUnosa;
    private JTextField txtDatumDostupnost;
    private JTextField txtDatumVazenja;
    private JTextField txtDatumPonistenja;
    private JTextField txtDatumIzdavanja;
    private JTextField txtPacijentIme;
    private JTextField txtPacijentUID;
    private JTextField txtPacijentIdent;
    private JTextField txtPacijentIdentVrsta;
    private JTextField txtLager;
    private JTextField txtSifraFond;
    private JTextField txtNaziv;
    private JTextField txtZamjena;
    private JTextField txtSifraN;
    private JTextField txtSifraFondN;
    private JTextField txtNazivN;
    private JTextField txtKolicinaN;
    private JTextField txtKolicina;
    private JTextField txtParamO7;
    private JTextField txtNacin;
    private JTextField txtDijagnoza;
    private JTextField txtModel;
    private JTextField txtUstanova;
    private JTextField txtLjekar;


    private static final long serialVersionUID = 298495479654150852L;

    /**
     * Loads the product list before filling the form, because the stock match over kursor can
     * override sifraFond, which two fields display.
     */
    public EreceptPrikazRecepta(Frame owner, int aSklaID, int aSifras, String aSifrasNatpis, String aSifrasVrsta, String aG_r,
                                int aDok, String aKodRecepta, CursorTableModel cursorRecept, String korisnikIme, String korisnikSifra, String ereceptSoapServisRecept)
    throws HeadlessException {
        super(owner,false);
        setTitle("Prikaz recepta      " + aKodRecepta);
        txtSifras.setText(aSifras + "");
        txtSifrasNatpis.setText(aSifrasNatpis);
        txtSifrasVrsta.setText(aSifrasVrsta);
        txtG_r.setText(aG_r);
        txtDok.setText(aDok + "");
        txtKodRecepta.setText(aKodRecepta);
        // Initial fund code taken from the prescription itself, used when no in-stock match is
        // found below.
        sifraFond = cursorRecept.getIntAtCol("param_o_09");
        // Looks up the ATC code of the prescribed product in the local elijek table, filtered by
        // its PROIZVOD_UID.
        UnosFrame.dodajUslov("PROIZVOD_UID", cursorRecept.getStringAtCol("proizvod_id_propisan"));
        CursorTableModel cursorElijekAtc = UnosFrame.findCol("elijek", "PROIZVOD_ATC");
        ArrayList<Object> params = new ArrayList<>();
        // ATC known locally: list every elijek product with that ATC, so substitutes of the same
        // code are offered.
        if (!cursorElijekAtc.isEmpty()){
            params.add(cursorElijekAtc.getStringAtCol("PROIZVOD_ATC"));

        // LAGER is received minus issued quantity for warehouse aSklaID, e.g. KOLUL 50 and KOLIZ
        // 12 give 38. Both joins are outer, so products with no nomen item or no stock row still
        // appear, with SIFRA or LAGER empty, which onItemSelect checks before accepting a row.
        sql = "SELECT  " +
                "EL.PROIZVOD_NAZIV NAZIV, " +
                "EL.PROIZVODJAC_NAZIV PROIZ," +
                "EL.PROIZVOD_OBLIK_NAZIV OBLIK, " +
                "EL.DOZA, " +
                "EL.PAK,  " +
                "L.KOLUL-L.KOLIZ LAGER," +
                "EL.FOND_SIFRA FOND," +
                "N.SIFRA, " +
                "N.ID, " +
                "EL.PROIZVOD_UID  " +
                "FROM elijek EL " +
                "left outer join nomen N on EL.PROIZVOD_UID=N.ELIJEKID " +
                "  left outer join lager L on L.SKLAID="+aSklaID+" and L.NOMENID=N.ID  " +
                " WHERE  EL.PROIZVOD_ATC = ? " +
                " order by EL.PROIZVOD_NAZIV " ;


        kursor = DataCollector.vratiKursorZa(sql, params);

        }else{

            // No local ATC: ask the e-recept service for the prescribed product by its id, using
            // the caller's credentials and service address.
            CursorTableModel cursorProizvod = Procedure.ereceptListaProizvoda(korisnikIme, korisnikSifra,
                    cursorRecept.getStringAtCol("proizvod_id_propisan"),
                    "",
                    "",
                    ereceptSoapServisRecept);

            // With a first result, a second call lists related products: when that result has an
            // ATC, the uid argument is blank and the ATC is passed, so all products of the code
            // come back.
            if (!cursorProizvod.isEmpty()) {

                // bez ATC koda trazi se po UID-u proizvoda
                cursorProizvod = Procedure.ereceptListaProizvoda(korisnikIme, korisnikSifra,
                        cursorProizvod.getStringAtCol("proizvod_atc").length() > 0 ? "" : cursorProizvod.getStringAtCol("proizvod_uid"),
                        cursorProizvod.getStringAtCol("proizvod_atc"),
                        "", ereceptSoapServisRecept);
                // Each returned product is staged field by field and written into elijek with
                // insertTab, so later dialogs find its ATC locally and take the first branch.
                for (int i = 0; i < cursorProizvod.getRowCount(); i++) {
                    UnosFrame.dodajUslov("PROIZVOD_UID", cursorProizvod.getIntAtCol(i,"proizvod_uid"));
                    UnosFrame.dodajUpis("PROIZVOD_NAZIV", cursorProizvod.getStringAtCol(i,"proizvod_naziv"));
                    // The package composition is split at its first comma: "20 mg, 30 tableta"
                    // gives DOZA "20 mg"; with no comma both DOZA and PAK get the whole text.
                    UnosFrame.dodajUpis("DOZA", cursorProizvod.getStringAtCol(i,"kvantitativni_sastav_orginalnog_pakovanja").contains(",")?
                            cursorProizvod.getStringAtCol(i,"kvantitativni_sastav_orginalnog_pakovanja").substring(0,cursorProizvod.getStringAtCol(i,"kvantitativni_sastav_orginalnog_pakovanja").indexOf(",")).trim():
                            cursorProizvod.getStringAtCol(i,"kvantitativni_sastav_orginalnog_pakovanja"));
                    // The part after the first comma, trimmed, becomes PAK; for the example above
                    // that is "30 tableta".
                    UnosFrame.dodajUpis("PAK", cursorProizvod.getStringAtCol(i,"kvantitativni_sastav_orginalnog_pakovanja").contains(",")?
                            cursorProizvod.getStringAtCol(i,"kvantitativni_sastav_orginalnog_pakovanja").substring(cursorProizvod.getStringAtCol(i,"kvantitativni_sastav_orginalnog_pakovanja").indexOf(",")+1).trim():
                            cursorProizvod.getStringAtCol(i, "kvantitativni_sastav_orginalnog_pakovanja"));
                    UnosFrame.dodajUpis("PROIZVOD_OBLIK_NAZIV", cursorProizvod.getStringAtCol(i,"proizvod_oblik_naziv"));
                    UnosFrame.dodajUpis("PROIZVODJAC_NAZIV", cursorProizvod.getStringAtCol(i,"proizvodjac_naziv"));
                    UnosFrame.dodajUpis("PROIZVOD_ATC", cursorProizvod.getStringAtCol(i,"proizvod_atc"));
                    UnosFrame.dodajUpis("FOND_SIFRA", cursorProizvod.getIntAtCol(i,"fond_sifra"));
                    UnosFrame.insertTab("elijek");

                }
                //update nomen fabBroj
                DataDoCode.izvrsiKod("UPDATE nomen SET ELIJEKID=(SELECT COALESCE(PROIZVOD_UID,0) FROM elijek WHERE FOND_SIFRA = nomen.FAB_BROJ  LIMIT 1) WHERE FAB_BROJ<>0 AND FAB_BROJ IN(SELECT FOND_SIFRA FROM elijek WHERE PROIZVOD_ATC='"+ cursorProizvod.getStringAtCol("proizvod_atc").replace("'", "''") + "'  )");
                // The UPDATE above links nomen rows whose nonzero FAB_BROJ equals the FOND_SIFRA
                // of a product of this ATC to that product's UID, doubling single quotes in the
                // literal, so the join on ELIJEKID below finds them. The ATC then becomes the
                // query parameter.
                params.add(cursorProizvod.getStringAtCol("proizvod_atc"));
            }
            // Same query as the first branch, so both paths yield the same columns for
            // configureTable and onItemSelect.
            sql = "SELECT  " +
                    "EL.PROIZVOD_NAZIV NAZIV, " +
                    "EL.PROIZVODJAC_NAZIV PROIZ," +
                    "EL.PROIZVOD_OBLIK_NAZIV OBLIK, " +
                    "EL.DOZA, " +
                    "EL.PAK,  " +
                    "L.KOLUL-L.KOLIZ LAGER," +
                    "EL.FOND_SIFRA FOND," +
                    "N.SIFRA, " +
                    "N.ID, " +
                    "EL.PROIZVOD_UID  " +
                    "FROM elijek EL " +
                    "left outer join nomen N on EL.PROIZVOD_UID=N.ELIJEKID " +
                    "  left outer join lager L on L.SKLAID="+aSklaID+" and L.NOMENID=N.ID  " +
                    " WHERE  EL.PROIZVOD_ATC = ? " +
                    " order by EL.PROIZVOD_NAZIV " ;


            kursor = DataCollector.vratiKursorZa(sql, params);
        }
        // Column O is true on rows whose PROIZVOD_UID equals the prescribed product id, compared
        // case-insensitively as text.
        kursor.addColumn("O");
        for (int i=0; i<kursor.getRowCount(); i++) {
            kursor.setValueAt(kursor.getStringAtCol(i, "PROIZVOD_UID").equalsIgnoreCase(cursorRecept.getStringAtCol("proizvod_id_propisan")), i, "O");
            // Only a prescribed row with positive stock prefills the chosen item; if several
            // qualify the last one wins, and with none the entry fields keep their empty text.
            if (kursor.getStringAtCol(i, "PROIZVOD_UID").equalsIgnoreCase(cursorRecept.getStringAtCol("proizvod_id_propisan"))
                    && kursor.getDoubleAtCol(i, "LAGER")>0 ) {
                txtSifraN.setText(kursor.getIntAtCol(i, "SIFRA") + "");
                txtLager.setText(kursor.getDoubleAtCol(i, "LAGER") + "");
                sifraFond = kursor.getIntAtCol(i, "FOND");
                ereceptUid = kursor.getIntAtCol(i, "PROIZVOD_UID");
            }
        }
        txtUstanova.setText(cursorRecept.getStringAtCol("ustanova_naziv"));
        txtLjekar.setText(cursorRecept.getStringAtCol("ljekar_ime"));
        // Drops a zero time of day from the date text, leaving the date part and the separating
        // space.
        txtDatumUnosa.setText(cursorRecept.getStringAtCol("recept_datum_unosa").replace("00:00:00.000",""));
        txtDatumDostupnost.setText(cursorRecept.getStringAtCol("recept_datum_dostupnosti").replace("00:00:00.000",""));
        txtDatumVazenja.setText(cursorRecept.getStringAtCol("recept_datum_vazenja").replace("00:00:00.000",""));
        txtDatumPonistenja.setText(cursorRecept.getStringAtCol("recept_datum_ponistenja").replace("00:00:00.000",""));
        // A non-empty issue date means the prescription was already dispensed; only the text
        // before the first space, the date part, is shown, otherwise the field is hidden.
        if(cursorRecept.getStringAtCol("recept_datum_izdavanja").trim().length()>0) {
            txtDatumIzdavanja.setText("RECEPT JE REALIZOVAN - " + cursorRecept.getStringAtCol("recept_datum_izdavanja").substring(0, cursorRecept.getStringAtCol("recept_datum_izdavanja").indexOf(" ")));
        }else {
            txtDatumIzdavanja.setVisible(false);
        }
        txtPacijentIme.setText(cursorRecept.getStringAtCol("pacijent_ime"));
        txtPacijentUID.setText(cursorRecept.getStringAtCol("pacijent_uid"));
        txtPacijentIdent.setText(cursorRecept.getStringAtCol("pacijent_identifikator"));
        txtPacijentIdentVrsta.setText(cursorRecept.getStringAtCol("pacijent_identifikator_vrsta"));

        // Both fund fields show sifraFond after the stock match, so they carry the matched
        // product's fund code when one was found.
        txtSifraFond.setText(sifraFond + "");
        txtNaziv.setText(cursorRecept.getStringAtCol("proizvod_naziv_propisan"));
        txtZamjena.setText(cursorRecept.getStringAtCol("zabrana_zamjene_lijeka"));
        txtKolicina.setText(cursorRecept.getStringAtCol("proizvod_kolicina_propisan"));
        txtParamO7.setText(cursorRecept.getStringAtCol("param_o_07"));

        txtSifraFondN.setText(sifraFond + "");
        txtNazivN.setText(cursorRecept.getStringAtCol("proizvod_naziv_propisan"));
        txtKolicinaN.setText(cursorRecept.getStringAtCol("proizvod_kolicina_propisan"));
        txtNacin.setText(cursorRecept.getStringAtCol("proizvod_nacin_upotrebe"));
        txtDijagnoza.setText(cursorRecept.getStringAtCol("dijagnoza_naziv"));
        txtModel.setText(cursorRecept.getStringAtCol("model_placanja") + " - " + cursorRecept.getStringAtCol("model_placanja_naziv"));



        //------------ pack
        pack();

        // For an already dispensed prescription the first button of the bar is removed;
        // createButtonsForBar adds Preuzmi before Izlaz, so only Izlaz remains.
        if(cursorRecept.getStringAtCol("recept_datum_izdavanja").trim().length()>0){
            panelButtons.remove(0);
        }
        // Run last, after kursor holds the query result and its O column exists, since it sizes
        // columns by name and selects the O row.
        configureTable();
    }

    /**
     * Builds the dialog body; the text fields used by the constructor come into existence here.
     */
    @Override
     protected Container createDialogArea() {
        //se prvo loaduju atributi iz klase koja nasledjuje formu
        Container panel = super.createDialogArea();

        //-------------------------------------------------- objekti
        initComponents();
        // initComponents must come first, because layoutComponents adds the fields it creates.
        layoutComponents(panel);
        //-------------------------------------------------------------
        panel.setPreferredSize(null);
        //----------------- setTraversal
        PelleVex.setPelleVexTraversal(panel, true);
        //-------------------------------------------------------------
        return panel;
    }
    /**
     * Creates the list font and the text fields; all share one background colour, and only the
     * quantity and Vid fields are made with createSelectAllTextField.
     */
    private void initComponents() {
        //---------------------- L I S T E
        listNaslovi = new java.awt.List(15);
        listNaslovi.setFont(new Font("SansSerif", Font.BOLD, 16));

        //---------------------- T E X T B O X O V I

        Color boja = new Color(241,191,122);
        txtSifras = SwingUtil.createReadOnlyTextField(40, 4, Color.BLACK, boja);
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(329, 2, Color.BLACK, boja);
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30, 2, Color.BLACK, boja);
        txtG_r = SwingUtil.createReadOnlyTextField(30, 2, Color.BLACK, boja);
        txtDok = SwingUtil.createReadOnlyTextField(50, 4, Color.BLACK, boja);
        txtUstanova = SwingUtil.createReadOnlyTextField(400, 2, Color.BLACK, boja);
        txtLjekar = SwingUtil.createReadOnlyTextField(400, 2, Color.BLACK, boja);
        txtKodRecepta = SwingUtil.createReadOnlyTextField(100, 2, Color.BLACK, boja);
        txtDatumUnosa = SwingUtil.createReadOnlyTextField(70, 2, Color.BLACK, boja);
        txtDatumDostupnost = SwingUtil.createReadOnlyTextField(70, 2, Color.BLACK, boja);
        txtDatumVazenja = SwingUtil.createReadOnlyTextField(70, 2, Color.BLACK, boja);
        txtDatumIzdavanja = SwingUtil.createReadOnlyTextField(213, 2, Color.red, boja);
        txtDatumPonistenja = SwingUtil.createReadOnlyTextField(70, 2, Color.BLACK, boja);
        txtPacijentUID = SwingUtil.createReadOnlyTextField(120, 4, Color.BLACK, boja);
        txtPacijentIdent = SwingUtil.createReadOnlyTextField(120, 2, Color.BLACK, boja);
        txtPacijentIdentVrsta = SwingUtil.createReadOnlyTextField(20, 4, Color.BLACK, boja);
        txtPacijentIme = SwingUtil.createReadOnlyTextField(279, 2, Color.BLACK, boja);
        txtLager = SwingUtil.createReadOnlyTextField(80, 4, Color.BLACK, boja);
        txtSifraFond = SwingUtil.createReadOnlyTextField(60, 4, Color.BLACK, boja);
        txtZamjena = SwingUtil.createReadOnlyTextField(20, 2, Color.BLACK, boja);
        txtNaziv = SwingUtil.createReadOnlyTextField(400, 2, Color.BLACK, boja);
        txtSifraN = SwingUtil.createReadOnlyTextField(60, 4, Color.BLACK, boja);
        txtSifraFondN = SwingUtil.createReadOnlyTextField(60, 4, Color.BLACK, boja);
        txtNazivN = SwingUtil.createReadOnlyTextField(320, 2, Color.BLACK, boja);
        // txtKolicinaN and txtParamO7 take user input; their text is parsed by izabranaKolicina
        // and izabraniVid, and their custom documents set what may be typed.
        txtKolicinaN = SwingUtil.createSelectAllTextField(84, true, 4);
        //------------------------------------------------------
        txtKolicinaN.setDocument(new StringDocument(6));
        //------------------------------------------------------
        txtParamO7 = SwingUtil.createSelectAllTextField(24, true, 4);
        txtParamO7.setDocument(new NumberDocument(1));
        //------------------------------------------------------
        txtKolicina = SwingUtil.createReadOnlyTextField(70, 4, Color.BLACK, boja);
        txtNacin = SwingUtil.createReadOnlyTextField(70, 2, Color.BLACK, boja);
        txtDijagnoza = SwingUtil.createReadOnlyTextField(400, 2, Color.BLACK, boja);
        txtModel = SwingUtil.createReadOnlyTextField(400, 2, Color.BLACK, boja);

    }
    /**
     * Stacks one-column rows of labelled fields in the top of a border pane and puts the product
     * table below it.
     */
    private void layoutComponents(Container aContainer) {
        //-------------------------------------------------------------
        JPanel flow = UnosFrame.createBorderPane();
        flow.setBackground(new Color(246,160,41));
        aContainer.setBackground(new Color(246,160,41));
        //-------------------------------------------------------------
        JPanel content = UnosFrame.createGridPane(0, 1);
        //-----------------------------------------
        PelleVex.setPelleVexTraversal(content, true);
        JPanel row = null;
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Skladi\u0161te:", 120, Color.BLACK));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Got/Ra\u010d:", 120, Color.BLACK));
        row.add(txtG_r);
        row.add(SwingUtil.createJLabel("Ra\u010dun:", 45, Color.BLACK));
        row.add(txtDok);
        content.add(row);

        //space
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 90));
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Ustanova:", 120, Color.BLACK));
        row.add(txtUstanova);
        content.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Ljekar:", 120, Color.BLACK));
        row.add(txtLjekar);
        content.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Pacijent:", 120, Color.BLACK));
        row.add(txtPacijentIme);
        row.add(txtPacijentUID);
        content.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Mati\u010dni:", 120, Color.BLACK));
        row.add(txtPacijentIdent);
        row.add(txtPacijentIdentVrsta);
        content.add(row);

        //space
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 90));
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Dostupnost od:", 120, Color.BLACK));
        row.add(txtDatumDostupnost);
        row.add(SwingUtil.createJLabel("do:", 30, Color.BLACK));
        row.add(txtDatumVazenja);
        row.add(SwingUtil.createJLabel("", 15, Color.BLACK));
        row.add(txtDatumIzdavanja);
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Propisani lijek:", 120, Color.BLACK));
        row.add(txtNaziv);
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Koli\u010dina:", 120, Color.BLACK));
        row.add(txtKolicina);
        content.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Na\u010din upotrebe:", 120, Color.BLACK));
        row.add(txtNacin);
        content.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Dijagnoza:", 120, Color.BLACK));
        row.add(txtDijagnoza);
        content.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Model pla\u0107anja:", 120, Color.BLACK));
        row.add(txtModel);
        content.add(row);

        //space
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 90));
        content.add(row);

        row = UnosFrame.createFlowPane();
        // Header row for the entry fields below; its labels are given in the same order as the
        // fields in the next row.
        row.add(SwingUtil.createJLabel("\u0160ifra", txtSifraN, 4, UnosFrame.fontPolja.getSize(), Color.BLACK));
        row.add(SwingUtil.createJLabel("Fond", txtSifraFondN, 4, UnosFrame.fontPolja.getSize(), Color.BLACK));
        row.add(SwingUtil.createJLabel("Naziv", txtNazivN, 2, UnosFrame.fontPolja.getSize(), Color.BLACK));
        row.add(SwingUtil.createJLabel("Zalihe", txtLager, 4, UnosFrame.fontPolja.getSize(), Color.BLACK));
        row.add(SwingUtil.createJLabel("Vid", txtParamO7, 4, UnosFrame.fontPolja.getSize(), Color.BLACK));
        row.add(SwingUtil.createJLabel("Koli\u010dina", txtKolicinaN, 4, UnosFrame.fontPolja.getSize(), Color.BLACK));
        content.add(row);
        row = UnosFrame.createFlowPane();

        // The editable entry row; txtSifraN, txtLager and the fund and name fields are filled by
        // the constructor or onItemSelect.
        row.add(txtSifraN);
        row.add(txtSifraFondN);
        row.add(txtNazivN);
        row.add(txtLager);
        row.add(txtParamO7);
        row.add(txtKolicinaN);
        content.add(row);


        //---------------------------------------------------------------------------------------------
        PelleVex.setPelleVexCursorKeysOnlyTraversal(flow, true);
        flow.add(content, BorderLayout.NORTH);


        // getTable builds the table on first use, so it may exist before the constructor assigns
        // kursor; configureTable sets the model again.
        flow.add(SwingUtil.wrapInScrollPane(getTable(), true, false), BorderLayout.SOUTH);


        aContainer.add(flow);
        //-------------------------------------------------------------
    }
    //----------------------------------------------------------------
    protected void createButtonsForBar(Container aContainer) {
        // Preuzmi must be added first, since the constructor removes the first button for
        // dispensed prescriptions.
        createButton("Preuzmi", "button.ok", ImageCache.getIcon("osnova/stampac2.gif"), aContainer);
        createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
    }
    //----------------------------------------------------------------
    public final JTable getTable() {
        // Built once and reused, so layoutComponents and configureTable work on the same table.
        if (tblSpisak == null) {
            tblSpisak = createTable();
        }
        SystemOut.println("tblSpisak----");
        return tblSpisak;
    }
    protected JTable createTable() {
        JTable table = new JTable(kursor);
        // Sizes scale with Procedure.fw and fh but never below the base: fw 0.8 gives width
        // max(440, 550) = 550; fh 1.5 gives height 300, a bold 16 pt header and 30 px rows; fh 0.8
        // gives height 127 and a plain header of max(8, 9) = 9 pt.
        table.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (Procedure.fw * 550), 550), Procedure.fh < 1 ? 127 : Math.max((int) (Procedure.fh * 200), 200)));
        if (Procedure.fh < 1) {
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
        }else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
            table.setRowHeight((int) (20 * Procedure.fh));
        }
        // Clicks hand the selected cell to onItemSelect, a double-click also moving focus to the
        // quantity field.
        table.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable table = (JTable) aEvent.getComponent();
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();
                if (row > -1 && col > -1) {
                    // configureTable turns on a row sorter, so the view row is mapped to the model
                    // row before reading kursor.
                    onItemSelect(table.convertRowIndexToModel(row), col, aEvent.getClickCount() > 1);
                }
            }
        });
        //---------------------------------------------------------------------------------------------------------------------------
        table.setBackground(UnosFrame.bojaMreze);
        table.setForeground(Color.BLUE);
        //---------------------------------------------------------------------------------------------------------------------------
        table.setFocusable(true);
        table.setFont(UnosFrame.fontPolja);

        //---- dodavanje tastera za pregled stavki
        table.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter in the table confirms the dialog the same way as the OK button.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    okPressed();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (!kursor.isEmpty()) {
                    table.getSelectedRow();
                }
                if (e.getKeyCode() != KeyEvent.VK_ENTER && e.getKeyCode() != KeyEvent.VK_UP) {
                    e.getKeyCode();
                }

            }

            @Override
            public void keyTyped(KeyEvent ev) {
            }

        });
        return table;
    }
    /**
     * Binds kursor as the model, sets column widths and renderers, and scrolls to the prescribed
     * product's row.
     */
    protected void configureTable() {
        // Sets the model again because the table may have been built from kursor before the
        // constructor assigned the query result.
        getTable().setModel(kursor);
        SwingUtil.setColumn(tblSpisak, "O", 10, 20, 25);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 70, 165, 225);
        SwingUtil.setColumn(tblSpisak, "PROIZ", 60, 100, 180);
        SwingUtil.setColumn(tblSpisak, "OBLIK", 30, 60, 80);
        SwingUtil.setColumn(tblSpisak, "DOZA", 50, 80, 120);
        SwingUtil.setColumn(tblSpisak, "PAK", 50, 70, 120);
        SwingUtil.setColumn(tblSpisak, "LAGER", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "FOND", 30, 50, 60);
        SwingUtil.setColumn(tblSpisak, "SIFRA", "\u0160IFRA", 30, 50, 60);
        // ID and PROIZVOD_UID get zero widths, hiding them while keeping them readable by
        // onItemSelect.
        SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PROIZVOD_UID", 0, 0, 0);
        //--------------------------------------------------------------------------------------------

        JTableHeader header = getTable().getTableHeader();
        // Wraps the header renderer only when it is not already a HeaderTableRender, so repeated
        // calls do not nest wrappers.
        if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
            header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
        }
        //--------------------------------------------------------------------------------------------
        ColRowRender colRowRend = new ColRowRender();
        tblSpisak.setDefaultRenderer(Object.class, colRowRend);
        tblSpisak.setDefaultRenderer(Double.class, colRowRend);
        tblSpisak.setDefaultRenderer(String.class, colRowRend);
        tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
        tblSpisak.setDefaultRenderer(Long.class, colRowRend);
        tblSpisak.setDefaultRenderer(Date.class, colRowRend);
        tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
        // Scrolls to the last row marked in column O, or to row 0 when none is marked.
        int izabranRed=0;
        for (int i = 0; i < kursor.getRowCount(); i++) {
            if (kursor.getBooleanAtCol(i, "O")){
                izabranRed=i;
            }
        }
        UnosFrame.makeRowVisible(tblSpisak, izabranRed);
        // The sorter is enabled only after the row is made visible, so the scroll uses the
        // unsorted row index.
        tblSpisak.setAutoCreateRowSorter(true);
    }
    /**
     * Copies a product row into the entry fields and records its UID; aRow must be a model index.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Rows whose SIFRA or LAGER read as "null" come from the outer joins without a nomen item
        // or stock row, so they are ignored and the previous choice stays.
        if (!kursor.getStringAtCol(aRow, "SIFRA").equalsIgnoreCase("null") &&
                !kursor.getStringAtCol(aRow, "LAGER").equalsIgnoreCase("null")){
        txtSifraN.setText(kursor.getStringAtCol(aRow, "SIFRA"));
        txtSifraFondN.setText(kursor.getStringAtCol(aRow, "FOND"));
        txtNazivN.setText(kursor.getStringAtCol(aRow, "NAZIV"));
        txtLager.setText(kursor.getStringAtCol(aRow, "LAGER"));

        // Keeps the UID in step with the shown item, so izabraniEreceptProizvodUid matches
        // izabraniArtikal.
        ereceptUid = kursor.getIntAtCol(aRow, "PROIZVOD_UID");
        // A double-click moves straight to the quantity field.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtKolicinaN, true);
        }
        }
    }
    /**
     * Item code of the chosen row, or 0 when the field is empty or not an integer.
     */
    public int izabraniArtikal(){
        return NumberUtil.strToIntDef(txtSifraN.getText().trim(), 0);
    }
    /**
     * UID of the chosen e-recept product, 0 when none was picked or matched.
     */
    public int izabraniEreceptProizvodUid(){ return ereceptUid; }
    /**
     * Entered quantity, or 0 when empty or not a number.
     */
    public double izabranaKolicina(){
        return NumberUtil.strToDoubleDef(txtKolicinaN.getText().trim(), 0);
    }
    /**
     * Value typed in the Vid field, or 0 when empty or not an integer.
     */
    public int izabraniVid(){
        return NumberUtil.strToIntDef(txtParamO7.getText().trim(), 0);
    }
}
