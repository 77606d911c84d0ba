/*
 * Swing entry form for production records per machine: one header row in proiz_radne_masine, keyed
 * by warehouse ID and document number, and numbered item rows in proiz_radne_masine_s that point
 * to it through RADNEMASINEID. The user types codes (SIFRA). unosIspravanDo checks the fields in
 * entry order, and when focus reaches the field after a code it looks up that code's row ID and
 * keeps it in a field. citanje and naEkran load and show the header, while citanjeStavke and
 * naEkranStavku do the same for one item, turning stored IDs back into codes. upis writes the
 * header, reads back its ID and then writes the item with the IDs gathered during checking;
 * posleUspeleAkcije then reloads the item list shown under the form.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Methods and members used here but not declared in this class are inherited from PrometFrame:
 * dodajUslov, dodajUpis, readTab, findCol, insertTab, deleteTab, the flags slogPronadjen and
 * stavkaPronadjena, potvrda, pnlButtons and application.
 */
public class UnosRadnihMasinaProizvodnja extends PrometFrame {

    /**
     * Lists every item of one header, with codes and names joined in from the lookup tables. The
     * LEFT OUTER JOINs keep an item in the list even when one of its IDs has no matching lookup
     * row. The two ? placeholders are bound in onShow in the order SKLAID, then DOK. The quoted
     * aliases are the names configureTable uses to size columns, so renaming one means changing
     * both places.
     */
    public static final String SQL_LIST = "select R.RBR as 'Rbr',"
                                          + "M.NAZIV AS 'Mašina',"
                                          + "Z.SIFRA AS 'Zaposleni',"
                                          + "Z.NAZIV AS 'Ime i prezime',"
                                          + "N.SIFRA AS 'Proizvod',"
                                          + "N.NAZIV AS 'Naziv proizvoda', "
                                          + " R.KOL as 'Kolicina',"
                                          + "P.SIFRA AS 'Proiz.škart', R.PROIZ_SKART_KOL as 'Kol.',"
                                          + "PH.SIFRA AS 'Teh.škart', R.TEH_SKART_KOL as 'Kol.', "
                                          + "R.ODSUTNOST_TIP AS 'Odsutnost',R.ODSUTNOST_VRIJEME AS 'Vrijeme',R.ZASTOJ AS 'Zastoj',"
                                          + "R.EFEKAT_RADA AS 'Efekat rada' "
                                          + "FROM proiz_radne_masine_s AS R "
                                          + " LEFT OUTER JOIN proiz_radne_masine AS RS ON R.RADNEMASINEID=RS.ID "
                                          + " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "
                                          + " LEFT OUTER JOIN proiz_masine AS M ON R.MASINAID=M.ID "
                                          + " LEFT OUTER JOIN proiz_zaposleni AS Z ON R.ZAPOSLENI_ID=Z.ID "
                                          + " LEFT OUTER JOIN proiz_pskart AS P ON R.PROIZ_SKART_ID=P.ID "
                                          + " LEFT OUTER JOIN proiz_tehskart AS PH ON R.TEH_SKART_ID=PH.ID "
                                          + " WHERE RS.SKLAID = ? "
                                          + "  AND RS.DOK = ? "
                                          + " ORDER BY M.SIFRA,Z.SIFRA,N.SIFRA";

    
    // -------------------- polja forme --------------------
    private JTextField txtSifras;
    /**
     * Each ...Natpis field is a read-only label filled by a NazivPoKljucuListener from its code
     * field. For every code except the warehouse, unosIspravanDo treats an empty label as a code
     * that was not found.
     */
    private JTextField txtSifrasNatpis;
    private JTextField txtDok;
    private JTextField txtDatum;
    private JTextField txtGrupa_proiz;
    private JTextField txtGrupaNatpis;
    /**
     * Shift code; the read-only txtSmjenaOd and txtSmjenaDo next to it show the OD and DO columns
     * of the matching SMJENA row.
     */
    private JTextField txtSmjena;
    private JTextField txtSmjenaOd;
    private JTextField txtSmjenaDo;
    /**
     * Item number within the header; together with radnemasineid it selects one row of
     * proiz_radne_masine_s for reading, writing and deleting.
     */
    private JTextField txtRbr;
    private JTextField txtMasina;
    private JTextField txtMasinaNatpis;
    private JTextField txtZaposleni;
    private JTextField txtZaposleniNatpis;
    private JTextField txtProizvod;
    private JTextField txtProizvodNatpis;
    private JTextField txtKol;
    private JTextField txtProiz_skart;
    private JTextField txtProiz_skartNatpis;
    private JTextField txtProiz_skartKol;
    private JTextField txtTeh_skart;
    private JTextField txtTeh_skartNatpis;
    private JTextField txtTeh_skartKol;
    private JTextField txtOdsutnostTip;
    private JTextField txtOdsutnostTipNatpis;
    private JTextField txtOdsutnostVrijeme;
    private JTextField txtZastoj;
    private JTextField txtEfekatRada;
    private JTextField txtNapomena;

    // -------------------- promenljive za bazu podataka
    private int radnemasineid = 0;
    /**
     * Shift code as typed. The header stores it in SMJENA directly, with no ID lookup, unlike the
     * group, which is stored by ID.
     */
    private int smjena = 0;
    private int sifras = 0; // sifra skladista
    private int dok = 0;   // dokument broj
    private Date datum = null;
    /**
     * Group code shown on screen. grupaid_proiz is the matching PROIZV_GRUPA row ID:
     * unosIspravanDo resolves it when focus reaches txtSmjena, citanje reads it from the header,
     * and upis writes it.
     */
    private int grupa = 0;
    private int grupaid_proiz = 0;
    /**
     * saEkrana never sets this. It is filled only when unosIspravanDo reaches txtDok, so citanje,
     * onShow and upis all use the result of that lookup.
     */
    private int sklaid = 0; // id skladista
    private int rbr = 0;
    private double kol = 0d;
    /**
     * The code/ID pairs that follow (machine, worker, product and the two scrap types) each keep
     * the code shown on screen and the row ID written to the item. saEkrana sets the code,
     * validation sets the ID, and citanjeStavke sets both.
     */
    private int masina = 0;
    private int masinaid = 0;
    private int zaposleni = 0;
    private int zaposleni_id = 0;
    private int proizvod = 0;
    private int proizvodid = 0;
    private int proiz_skart = 0;
    private int proiz_skart_id = 0;
    private double proiz_skart_kol = 0d;
    private int teh_skart = 0;
    private int teh_skart_id = 0;
    private double teh_skart_kol = 0d;
    /**
     * The absence type is stored in ODSUTNOST_TIP as the typed code itself, with no ID lookup.
     */
    private int odsutnost = 0;
    /**
     * Shift start and end come from the SMJENA row in naEkran, or from the read-only fields in
     * saEkrana. upis does not write them.
     */
    private double smjenaOd = 0d;
    private double smjenaDo = 0d;
    private double odsutnost_vrijeme = 0d;
    private double efekat_rada = 0d;
    private double zastoj = 0d;
    private String napomena = "";

    // -------------------- promenljive za tabelu
    private DBTableModel mdlSpisak;

    private static final long serialVersionUID = 1L;

    // -------------------- konstruktor  --------------------
    public UnosRadnihMasinaProizvodnja(Application app) {
        super(app,360);
        
        setTitle("Unos radnih mašina proizvodnje");

        // The model has no query yet. onShow sets one, and configureTable does nothing until the
        // model has columns.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    @Override
    protected void initComponents() {

        // Warehouse code field: NumberDocument limits input to digits, and ProveraUnosaListener
        // runs the form's checks on focus changes. The name label is filled from SKLA by SIFRA,
        // and the BrowseListener key handler browses SKLA rows filtered by SIFRAP equal to
        // Procedure.sifra_preduzeca.
        txtSifras = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA",
                "SIFRA", "NAZIV"));

        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA",
                "SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}, application,"registar.skla"));

        txtDok = SwingUtil.createSelectAllTextField(80, true);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));

        txtDatum = SwingUtil.createSelectAllTextField(80, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        // The date field is the only one that also gets a SviPodaciZaSifruListener.
        txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

        txtGrupa_proiz = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtGrupa_proiz.addFocusListener(new ProveraUnosaListener(this));
        txtGrupa_proiz.setDocument(new NumberDocument(5));

        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(300);
        txtGrupa_proiz.addFocusListener(new NazivPoKljucuListener(txtGrupa_proiz, txtGrupaNatpis, "PROIZV_GRUPA",
                                                                  "SIFRA", "NAZIV"));

        txtGrupa_proiz.addKeyListener(KeyListeners.browseGrupaProizv( txtGrupa_proiz, application));

        txtSmjena = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSmjena.addFocusListener(new ProveraUnosaListener(this));
        txtSmjena.setDocument(new NumberDocument(5));
        txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));

        txtSmjenaOd = SwingUtil.createReadOnlyTextField(80);
        // Two listeners on the same shift field fill two labels from one SMJENA row, one with OD
        // and one with DO.
        txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaOd, "SMJENA",
                "SIFRA", "OD"));

        txtSmjenaDo = SwingUtil.createReadOnlyTextField(80);
        txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaDo, "SMJENA",
                "SIFRA", "DO"));

        txtRbr = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));

        txtMasina = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtMasina.addFocusListener(new ProveraUnosaListener(this));
        txtMasina.setDocument(new NumberDocument(5));

        txtMasinaNatpis = SwingUtil.createReadOnlyTextField(230);
        txtMasina.addFocusListener(new NazivPoKljucuListener(txtMasina, txtMasinaNatpis, "PROIZ_MASINE", "SIFRA", "NAZIV"));
        txtMasina.addKeyListener(KeyListeners.browseMasineProiz(txtMasina, application));
        // CitanjaPoRbrListener is attached only to txtMasina, the field that follows txtRbr in the
        // item row.
        txtMasina.addFocusListener(new CitanjaPoRbrListener(this));

        txtZaposleni = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtZaposleni.addFocusListener(new ProveraUnosaListener(this));
        txtZaposleni.setDocument(new NumberDocument(5));

        txtZaposleniNatpis = SwingUtil.createReadOnlyTextField(230);
        txtZaposleni.addFocusListener(new NazivPoKljucuListener(txtZaposleni, txtZaposleniNatpis, "PROIZ_ZAPOSLENI", "SIFRA", "NAZIV"));
        txtZaposleni.addKeyListener(KeyListeners.browseZaposleniProiz(txtZaposleni, application));

        txtProizvod = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtProizvod.setDocument(new NumberDocument(6));
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));

        txtProizvodNatpis = SwingUtil.createReadOnlyTextField(400);
        txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        txtProizvod.addKeyListener(KeyListeners.browseNomenProizvod(txtProizvod, application));

        txtKol = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(9, 8));

        txtProiz_skart = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        txtProiz_skart.addFocusListener(new ProveraUnosaListener(this));
        txtProiz_skart.setDocument(new NumberDocument(5));

        txtProiz_skartNatpis = SwingUtil.createReadOnlyTextField(230);
        txtProiz_skart.addFocusListener(new NazivPoKljucuListener(txtProiz_skart, txtProiz_skartNatpis, "PROIZ_PSKART", "SIFRA", "NAZIV"));
        txtProiz_skart.addKeyListener(KeyListeners.browseProizSkart(txtProiz_skart, application));

        txtProiz_skartKol = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        txtProiz_skartKol.addFocusListener(new ProveraUnosaListener(this));
        txtProiz_skartKol.setDocument(new NumberDocument(9, 8));

        txtTeh_skart = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtTeh_skart.addFocusListener(new ProveraUnosaListener(this));
        txtTeh_skart.setDocument(new NumberDocument(5));
        

        txtTeh_skartNatpis = SwingUtil.createReadOnlyTextField(250);
        txtTeh_skart.addFocusListener(new NazivPoKljucuListener(txtTeh_skart, txtTeh_skartNatpis, "PROIZ_TEHSKART", "SIFRA", "NAZIV"));
        txtTeh_skart.addKeyListener(KeyListeners.browseTehSkart(txtTeh_skart, application));

        txtTeh_skartKol = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtTeh_skartKol.addFocusListener(new ProveraUnosaListener(this));
        txtTeh_skartKol.setDocument(new NumberDocument(9, 8));

        txtOdsutnostTip = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtOdsutnostTip.addFocusListener(new ProveraUnosaListener(this));
        txtOdsutnostTip.setDocument(new NumberDocument(5));

        txtOdsutnostTipNatpis = SwingUtil.createReadOnlyTextField(230);
        txtOdsutnostTip.addFocusListener(new NazivPoKljucuListener(txtOdsutnostTip, txtOdsutnostTipNatpis, "PROIZ_ODSUTNOST", "SIFRA", "NAZIV"));
        txtOdsutnostTip.addKeyListener(KeyListeners.browseOdsutnost(txtOdsutnostTip, application));

        txtOdsutnostVrijeme = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtOdsutnostVrijeme.addFocusListener(new ProveraUnosaListener(this));
        txtOdsutnostVrijeme.setDocument(new NumberDocument(2, 2));

        txtZastoj = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtZastoj.addFocusListener(new ProveraUnosaListener(this));
        txtZastoj.setDocument(new NumberDocument(2, 2));

        txtEfekatRada = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        txtEfekatRada.addFocusListener(new ProveraUnosaListener(this));
        txtEfekatRada.setDocument(new NumberDocument(2, 2));

        txtNapomena = SwingUtil.createSelectAllTextField(460, true);
        txtNapomena.addFocusListener(new ProveraUnosaListener(this));
        txtNapomena.setDocument(new StringDocument(80));
        // From the note field, focus moves straight to the first button in pnlButtons instead of
        // to the next component in layout order.
        txtNapomena.setNextFocusableComponent(pnlButtons.getComponent(0));
        
    }

    
     @Override
    public boolean citanjeStavke() {
        saEkrana();

        dodajUslov("RADNEMASINEID", radnemasineid);
        dodajUslov("RBR", rbr);

        CursorTableModel rs = readTab("proiz_radne_masine_s");
        stavkaPronadjena = !rs.isEmpty();

        masinaid = stavkaPronadjena ? rs.getIntAtCol("MASINAID") : 0;
        zaposleni_id = stavkaPronadjena ? rs.getIntAtCol("ZAPOSLENI_ID") : 0;
        proizvodid = stavkaPronadjena ? rs.getIntAtCol("PROIZVODID") : 0;
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0d;
        proiz_skart_id = stavkaPronadjena ? rs.getIntAtCol("PROIZ_SKART_ID") : 0;
        proiz_skart_kol = stavkaPronadjena ? rs.getDoubleAtCol("PROIZ_SKART_KOL") : 0d;
        teh_skart_id = stavkaPronadjena ? rs.getIntAtCol("TEH_SKART_ID") : 0;
        teh_skart_kol = stavkaPronadjena ? rs.getDoubleAtCol("TEH_SKART_KOL") : 0d;
        odsutnost = stavkaPronadjena ? rs.getIntAtCol("ODSUTNOST_TIP") : 0;
        odsutnost_vrijeme = stavkaPronadjena ? rs.getDoubleAtCol("ODSUTNOST_VRIJEME") : 0d;
        zastoj = stavkaPronadjena ? rs.getDoubleAtCol("ZASTOJ") : 0d;
        efekat_rada = stavkaPronadjena ? rs.getDoubleAtCol("EFEKAT_RADA") : 0d;
        napomena = stavkaPronadjena ? rs.getStringAtCol("NAPOMENA") : "";

        
        //---sifra masine
        dodajUslov("ID",masinaid);
        // Each lookup turns a stored row ID back into the code the user types. For example, a
        // MASINAID of 17 becomes the SIFRA of machine row 17, so naEkranStavku can show codes
        // rather than IDs.
        rs = readTab("proiz_masine");
        masina = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") :0;
        
        //-- sifra zap..
        dodajUslov("ID",zaposleni_id);
        rs = readTab("proiz_zaposleni");
        zaposleni = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") :0;
        
        
        //---sifra proizvoda
        dodajUslov("ID",proizvodid);
        rs = readTab("nomen");
        proizvod = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") :0;
        
         //---sifra proiz skarta
        dodajUslov("ID",proiz_skart_id);
        rs = readTab("proiz_pskart");
        proiz_skart = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") :0;
        
        //---sifra teh skarta
        dodajUslov("ID",teh_skart_id);
        rs = readTab("proiz_tehskart");
        teh_skart = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") :0;
        
             
        return stavkaPronadjena;

    }

  
    
    @Override
    protected void layoutComponentsSaldo(Container container) {

    }

    @Override
    protected void layoutComponentsUnos(Container container) {

        
        // One-column grid where each row is a flow panel. Label rows sit above the matching field
        // rows, so a label built from a field stands over that field.
        JPanel content = createGridPane(0, 1);
        JPanel row;

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 115));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel("Dok:", 120));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Datum:", 80));
        row.add(txtDatum);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 115));
        row.add(txtGrupa_proiz);
        row.add(txtGrupaNatpis);
        row.add(SwingUtil.createJLabel(Nazivi.Smjena(true), 120));
        row.add(txtSmjena);
        row.add(txtSmjenaOd);
        row.add(txtSmjenaDo);
        content.add(row);

        row = createFlowPane();
        // The names of the machine, the worker and both scrap types appear in their own row above
        // the item labels, not beside their code fields.
        row.add(txtMasinaNatpis);
        row.add(txtZaposleniNatpis);
        row.add(txtProiz_skartNatpis);
        row.add(txtTeh_skartNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr ", txtRbr));
        row.add(SwingUtil.createJLabel("Mašina", txtMasina));
        row.add(SwingUtil.createJLabel("Zaposleni", txtZaposleni));
        row.add(SwingUtil.createJLabel("Proizvod", txtProizvod));
        // Empty labels act as spacers that keep the label row in line with the wide product name
        // field in the row below.
        row.add(SwingUtil.createJLabel("", 370));
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("", 20));
        row.add(SwingUtil.createJLabel("Proiz. škart", txtProiz_skart));
        row.add(SwingUtil.createJLabel("Proiz. kol", txtProiz_skartKol));
        row.add(SwingUtil.createJLabel("Teh. škart", txtTeh_skart));
        row.add(SwingUtil.createJLabel("Teh. kol.", txtTeh_skartKol));
        content.add(row);

        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtMasina);
        row.add(txtZaposleni);
        row.add(txtProizvod);
        row.add(txtProizvodNatpis);
        row.add(txtKol);
        row.add(txtProiz_skart);
        row.add(txtProiz_skartKol);
        row.add(txtTeh_skart);
        row.add(txtTeh_skartKol);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Odsutnost ", txtOdsutnostTip));
        row.add(SwingUtil.createJLabel(" ", 230));
        row.add(SwingUtil.createJLabel("Odsut."+Nazivi.vrijemeS(true), txtOdsutnostVrijeme));
        row.add(SwingUtil.createJLabel("Zastoj", txtZastoj));
        row.add(SwingUtil.createJLabel("Efekat rada", txtEfekatRada));
        row.add(SwingUtil.createJLabel("Napomena", txtNapomena));
        
        content.add(row);

        row = createFlowPane();
        row.add(txtOdsutnostTip);
        row.add(txtOdsutnostTipNatpis);
        row.add(txtOdsutnostVrijeme);
        row.add(txtZastoj);
        row.add(txtEfekatRada);
        
        row.add(txtNapomena);
        content.add(row);


        container.add(content);
    }


    @Override
    public void naEkranStavku() {

        if (potvrda.odreaguj) {
            txtMasina.setText(stavkaPronadjena ? String.valueOf(masina) : "");
        } else {
            potvrda.odreaguj=false;
        }

        txtZaposleni.setText(stavkaPronadjena ? String.valueOf(zaposleni) : "");
        txtProizvod.setText(stavkaPronadjena ? String.valueOf(proizvod) : "");
        txtKol.setText(stavkaPronadjena ? String.valueOf(kol) : "");
        txtProiz_skart.setText(stavkaPronadjena ? String.valueOf(proiz_skart) : "");
        txtProiz_skartKol.setText(stavkaPronadjena ? String.valueOf(proiz_skart_kol) : "");
        txtTeh_skart.setText(stavkaPronadjena ? String.valueOf(teh_skart) : "");
        txtTeh_skartKol.setText(stavkaPronadjena ? String.valueOf(teh_skart_kol) : "");
        txtOdsutnostTip.setText(stavkaPronadjena ? String.valueOf(odsutnost) : "");
        txtOdsutnostVrijeme.setText(stavkaPronadjena ? String.valueOf(odsutnost_vrijeme) : "");
        txtZastoj.setText(stavkaPronadjena ? String.valueOf(zastoj) : "");
        txtEfekatRada.setText(stavkaPronadjena ? String.valueOf(efekat_rada) : "");
        txtNapomena.setText(stavkaPronadjena ? napomena : "");
        // After the codes are replaced, odreagujZa runs for each code field that has a
        // NazivPoKljucuListener, so the name labels follow the new codes without a focus change.
        NazivPoKljucuListener.odreagujZa(txtMasina);
        NazivPoKljucuListener.odreagujZa(txtZaposleni);
        NazivPoKljucuListener.odreagujZa(txtProizvod);
        NazivPoKljucuListener.odreagujZa(txtProiz_skart);
        NazivPoKljucuListener.odreagujZa(txtTeh_skart);
        NazivPoKljucuListener.odreagujZa(txtOdsutnostTip);

    }

    @Override
    public void naEkranTab2() {

    }

    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        SystemOut.println("deletePressed");
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Radna masina \"\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);

    }

    
    @Override
    public boolean brisanje() {
        dodajUslov("RADNEMASINEID", radnemasineid);
        dodajUslov("RBR", rbr);
        SystemOut.println("brisanje****");
        return deleteTab("proiz_radne_masine_s");
    }


    @Override
    public boolean citanje() {

        saEkrana();
        onShow();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);

        CursorTableModel rs = readTab("proiz_radne_masine");
        slogPronadjen = !rs.isEmpty();

        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        grupaid_proiz = slogPronadjen ? rs.getIntAtCol("GRUPAID_PROIZ") : 0;
        // The group is stored as an ID, so it is looked up again to get the code. When no header
        // was found, grupa stays 0 whatever the lookup returns.
        dodajUslov("ID", grupaid_proiz);
        CursorTableModel rsGrupa = readTab("proizv_grupa");
        grupa = slogPronadjen && !rsGrupa.isEmpty() ? rsGrupa.getIntAtCol("SIFRA") : 0;
        smjena = slogPronadjen ? rs.getIntAtCol("SMJENA") : 0;

        // With no header this becomes 0, so citanjeStavke and the Rbr number lookup then search
        // items under header ID 0.
        radnemasineid = slogPronadjen ? rs.getIntAtCol("ID") : 0;

        return slogPronadjen;
    }

    
    
    /**
     * Shows the header. The warehouse and document fields are rewritten only for a found header,
     * so for a new document the numbers the user typed stay while the date, group and shift are
     * cleared.
     */
    public void naEkran() {

        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtDok.setText(String.valueOf(dok));
           

        }
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
        txtGrupa_proiz.setText(slogPronadjen ? String.valueOf(grupa) : "");
        txtSmjena.setText(slogPronadjen ? String.valueOf(smjena) : "");
        
        
        NazivPoKljucuListener.odreagujZa(txtGrupa_proiz);

        // Reads the SMJENA row for the loaded shift code again to refresh the start and end values
        // kept in the fields.
        dodajUslov("SIFRA", smjena);
        CursorTableModel rs = readTab("smjena");
        boolean result = !rs.isEmpty();
        
         smjenaOd = result ? rs.getIntAtCol("OD") : 0;
         smjenaDo = result ? rs.getIntAtCol("DO") : 0;

        NazivPoKljucuListener.odreagujZa(txtSmjena);

    }

    @Override
    public void saEkrana() {
       sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
       dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
       datum = Util.strToDate(txtDatum.getText().trim());
       grupa = NumberUtil.strToIntDef(txtGrupa_proiz.getText().trim(), 0);
       smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
       rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
       proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
       masina = NumberUtil.strToIntDef(txtMasina.getText().trim(), 0);
       zaposleni = NumberUtil.strToIntDef(txtZaposleni.getText().trim(), 0);
       kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0d);
       proiz_skart = NumberUtil.strToIntDef(txtProiz_skart.getText().trim(), 0);
       proiz_skart_kol = NumberUtil.strToDoubleDef(txtProiz_skartKol.getText().trim(), 0d);
       teh_skart = NumberUtil.strToIntDef(txtTeh_skart.getText().trim(), 0);
       teh_skart_kol = NumberUtil.strToDoubleDef(txtTeh_skartKol.getText().trim(), 0d);
       odsutnost = NumberUtil.strToIntDef(txtOdsutnostTip.getText().trim(), 0);
       odsutnost_vrijeme = NumberUtil.strToDoubleDef(txtOdsutnostVrijeme.getText().trim(), 0d);
       zastoj = NumberUtil.strToDoubleDef(txtZastoj.getText().trim(), 0d);
       efekat_rada = NumberUtil.strToDoubleDef(txtEfekatRada.getText().trim(), 0d);
       napomena = txtNapomena.getText().trim();
       smjenaOd = NumberUtil.strToDoubleDef(txtSmjenaOd.getText().trim(), 0d);
       smjenaDo = NumberUtil.strToDoubleDef(txtSmjenaDo.getText().trim(), 0d);

    }

    @Override
    public boolean upis() {

        saEkrana();
        boolean result = false;

        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        // A null date is replaced by a constant date parsed from a fixed string, so DATUM always
        // gets a value on this path.
        dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUpis("GRUPAID_PROIZ", grupaid_proiz);
        dodajUpis("SMJENA", smjena);

        result = insertTab("proiz_radne_masine");
        if (!result) {
            return false;
        }

        // id zaglavlja za upis stavke
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        
        CursorTableModel rs = findCol("proiz_radne_masine","ID");
        result = !rs.isEmpty();
        if(!result) return false;
        radnemasineid = result? rs.getIntAtCol("ID") : 0;

        dodajUslov("RADNEMASINEID", radnemasineid);
        dodajUslov("RBR", rbr);

        // These IDs come from unosIspravanDo or citanjeStavke. An ID whose following control was
        // never reached keeps its earlier value, which can be 0.
        dodajUpis("MASINAID", masinaid);
        dodajUpis("ZAPOSLENI_ID", zaposleni_id);
        dodajUpis("PROIZVODID", proizvodid);
        dodajUpis("KOL", kol);
        dodajUpis("ODSUTNOST_TIP", odsutnost);
        dodajUpis("ODSUTNOST_VRIJEME", odsutnost_vrijeme);
        dodajUpis("ZASTOJ", zastoj);
        dodajUpis("EFEKAT_RADA", efekat_rada);
        dodajUpis("PROIZ_SKART_ID", proiz_skart_id);
        dodajUpis("PROIZ_SKART_KOL", proiz_skart_kol);
        dodajUpis("TEH_SKART_ID", teh_skart_id);
        dodajUpis("TEH_SKART_KOL", teh_skart_kol);
        dodajUpis("NAPOMENA", napomena);

        result = insertTab("proiz_radne_masine_s");

        return result;

    }

    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        params.add(dok);
        mdlSpisak.setQuery(SQL_LIST,params);
        configureTable();
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // The warehouse is the first field, so there is nothing before it to check.
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        
        // Reaching the document field resolves the warehouse code to its SKLA ID within the
        // current company. It then calls PrviSlobodanBrojListener.pronadji on txtDok over
        // PROIZ_RADNE_MASINE.DOK filtered by that SKLAID. An unknown warehouse code gives sklaid
        // 0, which the next check rejects.
        if(aControl == txtDok) {
           dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
           dodajUslov("SIFRA",sifras);
           CursorTableModel rs=readTab("skla");
           sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") :0;

           ArrayList<Object> paramsDok = new ArrayList<>();
           paramsDok.add(sklaid);

           PrviSlobodanBrojListener.pronadji(txtDok, "PROIZ_RADNE_MASINE", "DOK", " where  SKLAID=? " , paramsDok);
           return true;
        }
        
        
        if (sklaid == 0) {
             SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
             SwingUtil.setFocusTo(txtSifras, true);
             return false;
        }  
        
        if (dok == 0) {
             SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta proizvodnje.");
             SwingUtil.setFocusTo(txtDok, true);
             return false;
        }
        
        // The date is only checked once focus moves past it; a null datum then blocks every later
        // field.
        if(aControl == txtDatum) return true;
        
         if (datum == null) {
             SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga.");
             SwingUtil.setFocusTo(txtDatum, true);
             return false;
        }
        
        if(aControl == txtGrupa_proiz) {
             return true; 
        }
        
        // Group validity is judged by its name label. An empty label means NazivPoKljucuListener
        // found no PROIZV_GRUPA row for the code.
        if (txtGrupaNatpis.getText().length() == 0) {
             SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe.");
             SwingUtil.setFocusTo(txtGrupa_proiz, true);
             return false;
        }
        
        // Reaching the shift field resolves the group code to the PROIZV_GRUPA ID that upis
        // stores.
        if(aControl == txtSmjena) {
            dodajUslov("SIFRA", grupa);
            CursorTableModel rs = findCol("proizv_grupa","ID");
            boolean result = !rs.isEmpty();
            grupaid_proiz = result ? rs.getIntAtCol("ID") : 0;
            
           return true;
        }
        
        if(smjena==0) {
            dodajUslov("SIFRA", smjena);
            CursorTableModel rs = readTab("smjena");
            boolean result = !rs.isEmpty();

            smjenaOd = result ? rs.getIntAtCol("OD") : 0;
            smjenaDo = result ? rs.getIntAtCol("DO") : 0;
            txtSmjenaOd.setText(""+smjenaOd);
            txtSmjenaDo.setText(""+smjenaDo);

            NazivPoKljucuListener.odreagujZa(txtSmjena);
        }
        
        // Reaching Rbr calls PrviSlobodanBrojListener.pronadji on txtRbr over the RBR values of
        // this header's items.
        if (aControl == txtRbr) {
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(radnemasineid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROIZ_RADNE_MASINE_S", "RBR", " where RADNEMASINEID=?  ",paramsRbr);
            return true;
        }
        
        if (rbr==0) {
             SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
             SwingUtil.setFocusTo(txtRbr, true);
             return false;
        }
        
         if(aControl == txtMasina) {            
            return true;
        }
         
         if (txtMasinaNatpis.getText().length() == 0) {
             SwingUtil.prikaziNeispravanUnos(this, "" + Nazivi.Unijeli(false) + " ste neispravnu šifru !");
             SwingUtil.setFocusTo(txtMasina, true);
             return false;
        }
         
        // The machine ID is resolved when focus reaches the worker field, one step after the
        // machine code was typed. The same one-field delay applies to the worker (resolved at
        // txtProizvod), the product (at txtKol) and both scrap codes (at their quantity fields).
        if(aControl == txtZaposleni) { 
            dodajUslov("SIFRA", masina);
            CursorTableModel rs = findCol("proiz_masine","ID");     
            boolean result = !rs.isEmpty();
            
             masinaid = result ? rs.getIntAtCol("ID") : 0;
           return true;
        }
        
         if (txtZaposleniNatpis.getText().length() == 0) {
             SwingUtil.prikaziNeispravanUnos(this, "" + Nazivi.Unijeli(false) + " ste neispravnu šifru !");
             SwingUtil.setFocusTo(txtZaposleni, true);
             return false;
        }
         
          if(aControl == txtProizvod) { 
            dodajUslov("SIFRA", zaposleni);
            CursorTableModel rs = findCol("proiz_zaposleni","ID");  
            boolean result = !rs.isEmpty();
            
            zaposleni_id = result ? rs.getIntAtCol("ID") : 0;
            
           return true;
        }
          
           if (txtProizvodNatpis.getText().length() == 0) {
             SwingUtil.prikaziNeispravanUnos(this, "" + Nazivi.Unijeli(false) + " ste neispravnu šifru !");
             SwingUtil.setFocusTo(txtProizvod, true);
             return false;
        }
           
            // The product must be a NOMEN row whose PROIZVOD column equals "P" in either case. A
            // missing row gives an empty string and is rejected too. When Opcije.nomenpred is set,
            // the lookup is also limited to the current company.
            if(aControl == txtKol) { 
            if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
           }
            dodajUslov("SIFRA", proizvod);
            CursorTableModel rs = readTab("nomen");     
            boolean  result = !rs.isEmpty();
            String proiz = result ? rs.getStringAtCol("PROIZVOD") : "";
            proizvodid = result ? rs.getIntAtCol("ID") : 0;
            SystemOut.println("Proizvod:  " + proiz );
            
            if (!proiz.equalsIgnoreCase("P")) {
                SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije označen kao proizvod!");
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
           return true;
        }
            
            if (aControl == txtProiz_skart) {
             return true;
        }
            if (txtProiz_skartNatpis.getText().length() == 0) {
             SwingUtil.prikaziNeispravanUnos(this, "" + Nazivi.Unijeli(false) + " ste neispravnu šifru !");
             SwingUtil.setFocusTo(txtProiz_skart, true);
             return false;
        }
            if(aControl == txtProiz_skartKol) { 
            dodajUslov("SIFRA", proiz_skart);
            CursorTableModel rs = findCol("proiz_pskart","ID");  
            boolean  result = !rs.isEmpty();
            
            proiz_skart_id = result ? rs.getIntAtCol("ID") : 0;
           return true;
        }
            
             if (aControl == txtTeh_skart)  return true;
        
             if (txtTeh_skartNatpis.getText().length() == 0) {
             SwingUtil.prikaziNeispravanUnos(this, "" + Nazivi.Unijeli(false) + " ste neispravnu šifru !");
             SwingUtil.setFocusTo(txtTeh_skart, true);
             return false;
        }
              if(aControl == txtTeh_skartKol) { 
            dodajUslov("SIFRA", teh_skart);
            CursorTableModel rs = findCol("proiz_tehskart","ID");   
            boolean  result = !rs.isEmpty();
            
            teh_skart_id =result ? rs.getIntAtCol("ID") : 0;
            
           return true;
        }
              
              if(aControl == txtOdsutnostTip) return true;
              
               if (txtOdsutnostTipNatpis.getText().length() == 0) {
             SwingUtil.prikaziNeispravanUnos(this, "" + Nazivi.Unijeli(false) + " ste neispravnu šifru !");
             SwingUtil.setFocusTo(txtOdsutnostTip, true);
             return false;
        }   
               // The remaining value fields have no checks of their own. Reaching any of them, or
               // any control not listed, returns true once all earlier checks pass.
               if(aControl == txtOdsutnostVrijeme) return true;
               
               if(aControl == txtZastoj) return true;
               
               if(aControl == txtEfekatRada) return true;
               
                if(aControl == txtNapomena) return true;
               
               
      
        return true;
    }

    @Override
    public void podesiSaldo() {

    }

    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() != 0) {
            getTable().setModel(mdlSpisak);

            SwingUtil.setColumn(getTable(), "Rbr", 25, 60, 80);
            SwingUtil.setColumn(getTable(), "Mašina", 100, 150, 250);
            SwingUtil.setColumn(getTable(), "Zaposleni", 25, 60, 80);
            SwingUtil.setColumn(getTable(), "Ime i prezime", 100, 150, 250);
            SwingUtil.setColumn(getTable(), "Proizvod", 25, 60, 80);
            SwingUtil.setColumn(getTable(), "Naziv proizvoda", 200, 220, 350);
            SwingUtil.setColumn(getTable(), "Kolicina", 50, 100, 150);
            SwingUtil.setColumn(getTable(), "Proiz.škart", 50, 100, 150);
            SwingUtil.setColumn(getTable(), "Kol.", 25, 60, 80);
            SwingUtil.setColumn(getTable(), "Teh.škart", 50, 100, 150);
            SwingUtil.setColumn(getTable(), "Kol.", 25, 60, 80);
            SwingUtil.setColumn(getTable(), "Odsutnost", 30, 60, 80);
            SwingUtil.setColumn(getTable(), "Vrijeme", Nazivi.Vrijeme(false), 30, 60, 80);
            SwingUtil.setColumn(getTable(), "Zastoj", 30, 60, 80);
            SwingUtil.setColumn(getTable(), "Efekat rada", 30, 60, 80);

            super.configureTable();
        }
    }
    

    @Override
    public void posleUspeleAkcije() {        
        mdlSpisak.requery();
        stavkaPronadjena = false;
        naEkranStavku();
        SwingUtil.setFocusTo(txtRbr,true);
    }
    
     @Override
    public void printPressed(Component aControl) {
        IzvRadneMasineProizvodnja form = new IzvRadneMasineProizvodnja(application);
        application.showFrame(form);
       
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        
    }
    
    /**
     * Always returns false; this form has no second tab to read.
     */
    public boolean citanjeTab2()
    {
        
        return false;
    }

}
