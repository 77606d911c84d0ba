/*
 * A Swing report screen that lists the articles in one warehouse that had no outgoing turnover
 * between two dates, optionally narrowed by group, subgroup, manufacturer, importer and
 * option-dependent filters. initComponents builds the fields, the layout methods place them, and
 * saEkrana copies field text into the instance fields that the validation and query code read.
 * printPressed validates with unosIspravanDo, resolves codes to database IDs, assembles one SQL
 * string with a parallel parameter list, loads the result into pom_kartica and hands it to the
 * report. configureTable then sizes the grid columns to match the query's column aliases.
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame for unsold stock by group and subgroup; pom_kartica holds the last query result and
 * feeds both the grid and the printed report.
 */
public class IzvjestajLagerPoGrupiNeprodavani extends IzvjestajMrezaFrame {

    private static final long   serialVersionUID            = 1L;

    // Textfieldovi SaEkrana()

    private JTextField txtSifras, txtSifrasNatpis;
    private JTextField txtGrupa, txtGrupaNatpis;
    private JTextField txtPodgrupa,txtPodgrupaNatpis;
    private JTextField txtBrenda,txtBrendaNatpis;
    private JTextField txtOpis,txtOpisNatpis;
    private JTextField txtKomitent_uvoznik,txtKomitent_uvoznik_Natpis;
    private JTextField txtKomitent_proizvodzac,txtKomitent_proizvodzac_Natpis;
    private JTextField txtDatumOd, txtDatumDo;
    private JTextField txtOznakaLekNelek;
    /**
     * Medikofarm-only filter; only the values D and N add a condition to the query.
     */
    private JTextField txtZastupnickiProgram;
    /**
     * Medikofarm-only text matched with LIKE against the article's FAB_BROJ.
     */
    private JTextField txtFab_broj;
    /**
     * Starts as an empty string, but saEkrana sets it to null when the field is empty or the
     * Medikofarm option is off; null means no factory-number filter.
     */
    private String fab_broj = "";
    /**
     * Empty unless the Medikofarm option is on; compared case-insensitively with D and N when the
     * WHERE clause is built.
     */
    private String zastupnicki_program = "";
    /**
     * One-character medicine/non-medicine mark; null means no filter and no extra query parameter.
     */
    private String oznakaleknelek = null;
    boolean opcija_medikofarm    = false;
    boolean opcija_prikazinabcen = false;

    // Radio dugmad za sortiranje, cijene i prikaz sifre artikla
    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    private JRadioButton radioKatBrojOrder;
    private JRadioButton radioBezNula;
    private JRadioButton radioSaNulama;
    private JRadioButton radioFabrickiBroj;
    private JRadioButton radioKatBroj;
    private JRadioButton radioBarKod;
    private JRadioButton radioProdajne;
    private JRadioButton radioNabavne;
    private JRadioButton radioProsNabavne;

    /**
     * Warehouse code as typed, 0 when empty or not a number; it is required for every check past
     * the warehouse field itself.
     */
    private int     sifras                  = 0;
    /**
     * Group and subgroup codes as typed; printPressed turns them into row IDs, and 0 or a code
     * with no matching row adds no filter.
     */
    private int     grupa                   = 0;
    private String  podgrupa;
    /**
     * Company year copied in the constructor; passed to the article card and, when several years
     * are kept, bound to L.GODINA.
     */
    private int     godina                  = 0;

    /**
     * Brand and description codes, read only when the Trigema option is on and used as query
     * parameters directly, not as IDs.
     */
    private int     brend                   = 0;
    private int     opis                    = 0;
    /**
     * Importer and manufacturer codes as typed; the matching komtid_ fields hold the database IDs
     * that unosIspravanDo looks up from these codes.
     */
    private int     komitent_uvoznik        = 0;
    /**
     * Set only in unosIspravanDo, so printPressed uses it only after validation has run in the
     * same call.
     */
    private int     komtid_uvoznik          = 0;
    private int     komitent_proizvodzac    = 0;
    private int     komtid_proizvodzac      = 0;
    /**
     * Parsed from the date fields; unosIspravanDo rejects null for either one and rejects a start
     * date after the end date.
     */
    private Date    datumOd                 = null;
    private Date    datumDo                 = null;

    JLabel          lblNaziv;
    JLabel          lblSifod;
    JLabel          lblSifdo;
    JLabel          lblSifraPr;

    /**
     * Read-only red field that shows the rounded sum of the VRIJEDNOST column after each print.
     */
    private JTextField txtSaldoVrednost;

    private boolean opcija_Trigma = false;

    /**
     * The text fields must already exist when this body runs, since it calls methods on txtSifras
     * and the date fields.
     */
    public IzvjestajLagerPoGrupiNeprodavani(Application aApp) {
        super(aApp, 500, 320);
        setTitle("Artikli bez " + Nazivi.promjena(false) + " po grupi i podgrupi");

        // Only loads the screen values through saEkrana; the check returns true at once because
        // the control passed is the warehouse field.
        unosIspravanDo(txtSifras);
        // Starts with an empty model, so configureTable takes its zero-column branch until a query
        // has run.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        godina = Procedure.godina_preduzeca;
        // Fills the date range with the first and last day of the company year, in the dd.mm.yyyy
        // form that Util.strToDate parses in saEkrana.
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);      // Prilikom Pokretanja Forme Postavimo DatumOd na prvi januar
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);      // Prilikom Pokretanja Forme Postavimo DatumDo na zadnji dec.

        pack();

        // Reads the three options again after construction, so these fields hold the current
        // option values for the rest of the frame's life.
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
        opcija_Trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
    }

    @Override
     protected void initComponents() {
        // The layout methods branch on these options to add rows and buttons, so they must be set
        // before the layout runs.
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
        opcija_Trigma = Opcija.ukljuceno(Opcija.TRIGEMA);

        // textfield za sifru skladista
        txtSifras = SwingUtil.createSelectAllTextField(44, true,4);
        // On losing focus, each field gets an input check against this frame;
        // NazivPoKljucuListener then writes the warehouse name from SKLA into the read-only field.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        // Read Only Textfield (Disabled) (natpis Sklaišta)
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
        // unosIspravanDo treats an empty name field as an invalid code, so this lookup is what
        // makes a typed code count as valid.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // A key listener opens a warehouse browser for this field; the group, subgroup, brand,
        // partner and description fields below use the same pattern with their own tables.
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        // Sifra Grupe
        txtGrupa = SwingUtil.createSelectAllTextField(44, true,4);
        txtGrupa.setDocument(new NumberDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(350);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        // Sifra Podgrupe
        txtPodgrupa= SwingUtil.createSelectAllTextField(44, true,4);
        // Subgroup codes take text rather than digits, and saEkrana keeps them as a String.
        txtPodgrupa.setDocument(new StringDocument(6));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(350);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

        //BREND (TRIGEMA)
        txtBrenda = SwingUtil.createSelectAllTextField(44, true,4);
        txtBrenda.setDocument(new NumberDocument(6));
        txtBrenda.addFocusListener(new ProveraUnosaListener(this));
        txtBrendaNatpis = SwingUtil.createReadOnlyTextField(350);
        txtBrenda.addFocusListener(new NazivPoKljucuListener(txtBrenda, txtBrendaNatpis, "brend", "SIFRA", "NAZIV"));
        txtBrenda.addKeyListener(KeyListeners.browseBrend(txtBrenda, application));

        // Proizvođač
        txtKomitent_proizvodzac = SwingUtil.createSelectAllTextField(44, true,4);
        txtKomitent_proizvodzac.setDocument(new NumberDocument(6));
        txtKomitent_proizvodzac.addFocusListener(new ProveraUnosaListener(this));
        txtKomitent_proizvodzac_Natpis = SwingUtil.createReadOnlyTextField(350);
        txtKomitent_proizvodzac.addFocusListener(new NazivPoKljucuListener(txtKomitent_proizvodzac, txtKomitent_proizvodzac_Natpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomitent_proizvodzac.addKeyListener(KeyListeners.browseKomt(txtKomitent_proizvodzac, application));

        // Uvoznik
        txtKomitent_uvoznik = SwingUtil.createSelectAllTextField(44, true,4);
        txtKomitent_uvoznik.setDocument(new NumberDocument(6));
        txtKomitent_uvoznik.addFocusListener(new ProveraUnosaListener(this));
        txtKomitent_uvoznik_Natpis = SwingUtil.createReadOnlyTextField(350);
        // Importer and manufacturer both resolve names from the KOMT table; they differ only in
        // which query condition their ID feeds.
        txtKomitent_uvoznik.addFocusListener(new NazivPoKljucuListener(txtKomitent_uvoznik, txtKomitent_uvoznik_Natpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomitent_uvoznik.addKeyListener(KeyListeners.browseKomt(txtKomitent_uvoznik, application));

        //OPIS (TRIGEMA)
        txtOpis = SwingUtil.createSelectAllTextField(44, true,4);
        txtOpis.setDocument(new NumberDocument(6));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtOpisNatpis = SwingUtil.createReadOnlyTextField(300);
        txtOpis.addFocusListener(new NazivPoKljucuListener(txtOpis, txtOpisNatpis, "opisn", "SIFRA", "NAZIV"));
        txtOpis.addKeyListener(KeyListeners.browseOpisn(txtOpis, application));

        // zastupnicki program
        txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
        txtZastupnickiProgram.setDocument(new StringDocument(20));
        txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));
        // Fabrika
        txtFab_broj = SwingUtil.createSelectAllTextField(60, true);
        txtFab_broj.setDocument(new StringDocument(20));
        txtFab_broj.addFocusListener(new ProveraUnosaListener(this));

        // Lijek/Nelijek
        txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
        txtOznakaLekNelek.setDocument(new StringDocument(1));
        txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));

        // Datum od
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        // Datum do
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // soriraj po sifri artikla / kat broju / nazivu
        radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        // Only the sort buttons notify this frame; the price and display buttons are read only
        // when printing or configuring the table.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        radioKatBrojOrder.addActionListener(this);

        //cijene
        radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
        radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);

        // barkod, fabricki broj, kat broj
        radioFabrickiBroj = SwingUtil.createJRadioButton("Fabrički broj", false);
        // The code shown in the KATBROJ column follows the same option: catalogue number when it
        // is on, bar code when it is off.
        radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioBarKod = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));

        //prikazuju se samo artikli sa vazecom kolicinom - bez nula
        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);

        //SLDO VREDNOST
        txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
    }

    // Promjena sortiranja: provjera unosa i fokus na sifru skladista

    @Override
    public void actionPerformed(ActionEvent e) {

        // Whichever sort button is chosen, the screen values are reloaded and focus returns to the
        // warehouse code field.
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

    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // A single-column grid holds the filter rows; the border pane puts the code-display and
        // zero-quantity choices above them.
        JPanel content = createGridPane(0, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();

        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        row.add(SwingUtil.createJLabel(" ", 107));
        rBtns.add(radioFabrickiBroj);
        rBtns.add(radioKatBroj);
        rBtns.add(radioBarKod);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        rBtns = new ArrayList<>();
        rBtns.add(radioSaNulama);
        rBtns.add(radioBezNula);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        content1.add(row, BorderLayout.NORTH);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 107));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);

        content.add(row);

        // The brand row appears only with the Trigema option, and so does the description row
        // further down.
        if(opcija_Trigma){
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Brend:", 107));
            row.add(txtBrenda);
            row.add(txtBrendaNatpis);

            content.add(row);
        }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra grupe:", 107));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra podgrupe:", 107));
        row.add(txtPodgrupa);
        row.add(txtPodgrupaNatpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvođač:", 107));
        row.add(txtKomitent_proizvodzac);
        row.add(txtKomitent_proizvodzac_Natpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Uvoznik:", 107));
        row.add(txtKomitent_uvoznik);
        row.add(txtKomitent_uvoznik_Natpis);

        content.add(row);

        // With the Medikofarm option, one row holds the representation-program, medicine-mark and
        // factory-number filters.
        if (opcija_medikofarm) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Zast. program:", 107));
            row.add(txtZastupnickiProgram);

            row.add(SwingUtil.createJLabel("Lijek/Nelijek:", 100));
            row.add(txtOznakaLekNelek);

            row.add(SwingUtil.createJLabel("Fabrika:", 100));
            row.add(txtFab_broj);

            content.add(row);
        }
        if (opcija_Trigma) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Opis:", 107));
            row.add(txtOpis);
            row.add(txtOpisNatpis);

            content.add(row);
        }
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 107));
        row.add(txtDatumOd);

        row.add(SwingUtil.createJLabel("do:", 20));
        row.add(txtDatumDo);

        content.add(row);

        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {

        // The grid has 3 rows with the purchase-price option, 2 with only Medikofarm, and 1
        // otherwise. For example, Medikofarm alone gives 2 rows for the main button and the total
        // button.
        JPanel panelDugmad = createGridPane(opcija_prikazinabcen ? 3 :
                                            opcija_medikofarm    ? 2 : 1,1);
        // The main button's report name depends on the Trigema option, which picks the variant
        // that includes brand and description.
        panelDugmad.add(createButton(
                new DoActionMreza(this, "Stanje lagera", opcija_Trigma?"IzvStanjeLageraPoGrupiNeprodavaniBrendOpis" : "IzvStanjeLageraPoGrupiNeprodavani"))); // Gledda Varijantu ispisa

        if (opcija_medikofarm) {
            panelDugmad.add(createButton(new DoActionMreza(this,"Stanje lagera - total ","IzvStanjeLageraPoGrupiTotal")));
        }
        if (opcija_prikazinabcen) {
            panelDugmad.add(createButton(new DoActionMreza(this,"Popisna lista bez količina","IzvPopisLageraBezKolGrupa")));
        }

        aContainer.add(panelDugmad);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {

        JPanel row = createFlowPane();
        // The printer action is given the warehouse code field as its control.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        row.add(SwingUtil.createJLabel("Ukupno:", 655, 22, Color.red));
        row.add(txtSaldoVrednost);
        aContainer.add(row);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {

        // GRUPA RADIO BUTTONA ZA SORT
         JPanel panelOpcije = createGridPane(1, 2);
         ArrayList<JRadioButton> nizOpcija = new ArrayList<>();
         nizOpcija.add(radioSifra);
         nizOpcija.add(radioNaziv);
         nizOpcija.add(radioKatBrojOrder);
         panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));

         nizOpcija = new ArrayList<>();
         nizOpcija.add(radioProdajne);
         nizOpcija.add(radioNabavne);
         nizOpcija.add(radioProsNabavne);
         panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));

         aContainer.add(panelOpcije);
     }

     @Override
    public void saEkrana() {
         // Empty or non-numeric code fields become 0, which the checks and the query treat as "no
         // filter".
         sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
         grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
         podgrupa = txtPodgrupa.getText().trim();
         komitent_proizvodzac = NumberUtil.strToIntDef(txtKomitent_proizvodzac.getText().trim(), 0);
         komitent_uvoznik = NumberUtil.strToIntDef(txtKomitent_uvoznik.getText().trim(), 0);
         // When the Medikofarm option is off, these filters are forced to null or empty, so hidden
         // fields never narrow the query.
         oznakaleknelek = opcija_medikofarm ? TextUtil.nullIfEmpty(txtOznakaLekNelek.getText().trim()) : null;
         zastupnicki_program=opcija_medikofarm?txtZastupnickiProgram.getText().trim():"";
         fab_broj = opcija_medikofarm ? TextUtil.nullIfEmpty(txtFab_broj.getText().trim()) : null;
         datumOd = Util.strToDate(txtDatumOd.getText().trim());
         datumDo = Util.strToDate(txtDatumDo.getText().trim());
         if(opcija_Trigma){
             // Brand and description are parsed without trim, unlike the other code fields.
             brend = NumberUtil.strToIntDef(txtBrenda.getText(), 0);
             opis = NumberUtil.strToIntDef(txtOpis.getText(), 0);
         }
    }


    @Override
    protected void configureTable() {

        // Ako je Kurzor PRAZAN ne idemo u nameštanja tabele
        if (pom_kartica.getColumnCount() == 0) {
            super.configureTable();
            return;
        }
        tblSpisak.setModel(pom_kartica);

        // The row height scales with the factor Procedure.fh.
        tblSpisak.setRowHeight((int) (25 * Procedure.fh));

        // Trebamo referencirati cijenu u skladu sa Vrstom skladista
        String cenaw = "CENA";

        // The conditions added with dodajUslov just before readTab select the warehouse row by
        // company code and warehouse code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = super.readTab("skla");

        // When no warehouse row is found the type is empty, and the price column stays CENA unless
        // a purchase-price button is selected.
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        // The warehouse type picks the price column's alias. For example, if Nazivi.CIJENA(false)
        // returned CIJENA, type Q would give MAL.CIJENA2, and the dots become underscores to form
        // MAL_CIJENA2.
        if (vrsta_skladista.equalsIgnoreCase("V")) { // Veliki trgovinski sklad
            cenaw = "VEL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("W")) { // veliki trgovinski sklad bez cijene
            cenaw = "VEL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("M")) { // Mali trgovinski sklad
            cenaw = "MAL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("Q")) { // Mali trgovinski sklad maloprodajna cijena 2
            cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
        }
        if (vrsta_skladista.equalsIgnoreCase("P")) { // Proizvodni sklad
            cenaw = "PROS." + Nazivi.CIJENA(false);
        }
        // Here a selected purchase-price button overrides every warehouse type, including P;
        // printPressed lets type P win instead.
        if (radioNabavne.isSelected()) {
            cenaw = "NAB." + Nazivi.CIJENA(false);
        }
        if (radioProsNabavne.isSelected()) {
            cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
        }

        // Each column is given three width values; columns set to 0, 0, 0 are kept in the model
        // but shown with no width.
        SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
        SwingUtil.setColumn(tblSpisak, "KLASA", 40, 55, 65);
        SwingUtil.setColumn(tblSpisak, "PODKL", 40, 55, 65);
        SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);

        // Exactly one of the three code columns keeps a width of 180, matching the selected
        // display button.
        if (radioKatBroj.isSelected()){
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 180, 180, 180);
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);

        }
        if (radioFabrickiBroj.isSelected()) {
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 180, 180, 180);
            SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);
        }
        if (radioBarKod.isSelected()){
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BAR_KOD", 180, 180, 180);
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
        SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
        SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 60, 75, 85);
        SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
        SwingUtil.setColumn(tblSpisak, "Dat_z_Ul", 60, 75, 85);
        SwingUtil.setColumn(tblSpisak, "Dat_z_Iz", 60, 75, 85);

        if (opcija_prikazinabcen) {
            SwingUtil.setColumn(tblSpisak, "NAB_CENA", 80, 105, 125);
        }
        // The price column name must match the alias printPressed builds from the same cenaw with
        // dots replaced by underscores.
        SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
        SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
        SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);

        if(opcija_Trigma){
            // With Trigema, the header text is swapped on purpose: the BREND column holds the
            // brand name and is titled N.BREND, while N_BREND holds the code.
            SwingUtil.setColumn(tblSpisak, "BREND", "N.BREND", 40, 95, 165);
            SwingUtil.setColumn(tblSpisak, "N_BREND", "BREND", 20, 35, 55);
            SwingUtil.setColumn(tblSpisak, "N_OPIS", "OPIS", 30, 40, 55);
            SwingUtil.setColumn(tblSpisak, "OPISN", "N.OPIS", 0, 0, 0);
        }

        super.configureTable();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // For users with application rights 6 or 7, selling prices are forced before any check
        // runs.
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
            radioProdajne.setSelected(true);

        }

        SystemOut.println("PRINT !");
        // Passing the pressed control runs every check that comes before it in unosIspravanDo, and
        // this also resolves the importer and manufacturer IDs used below.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        SystemOut.println("PRINT OK");

        String orderBy  = "";
        String opcCena  = "";
        String whereGr  = "";

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = super.readTab("skla");

        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        // The warehouse ID, not its code, is the first query parameter; an unknown warehouse gives
        // 0.
        int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The company condition applies only when groups are kept per company; a missing group
        // yields ID 0, which drops the group filter.
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", grupa);
        CursorTableModel rs1 = super.readTab("grupa");
        int grupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

        if (Opcije.podgrupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // Subgroup is looked up the same way, using the text code; an empty or unknown code gives
        // ID 0 and no subgroup filter.
        dodajUslov("SIFRA", podgrupa);
        CursorTableModel rs2 = super.readTab("podgrupa");
        int podgrupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

        // Each sort order starts with the warehouse code; a report named "Stanje lagera -
        // cenovnik" replaces it with factory number then name.
        if (radioNaziv.isSelected()) {
            orderBy = "S.SIFRA,N.NAZIV,N.SIFRA";
        }
        if (radioSifra.isSelected()) {
            orderBy = "S.SIFRA,N.SIFRA ";
        }
        if (radioKatBrojOrder.isSelected()) {
            orderBy = "S.SIFRA,N.KATBROJ";
        }

        if (aName.equalsIgnoreCase("Stanje lagera - cenovnik")) {
            orderBy = "S.SIFRA,N.FAB_BROJ,N.NAZIV";
        }

        // Trebamo referencirati cijenu u skladu sa Vrstom skladista
        String cenaw = "CENA";

        // In this version, warehouse type P takes precedence: the purchase-price buttons change
        // cenaw only for the other types.
        if (vrsta_skladista.equalsIgnoreCase("V")) { // Veliki trgovinski sklad
            cenaw = "VEL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("W")) { // veliki trgovinski sklad bez cijene
            cenaw = "VEL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("M")) { // Mali trgovinski sklad
            cenaw = "MAL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("Q")) { // Mali trgovinski sklad maloprodajna cijena 2
            cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
        }
        if (vrsta_skladista.equalsIgnoreCase("P")) { // Proizvodni sklad
            cenaw = "PROS." + Nazivi.CIJENA(false);
        } else if (radioNabavne.isSelected()) {
            cenaw = "NAB." + Nazivi.CIJENA(false);
        } else if (radioProsNabavne.isSelected()) {
            cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
        }

        String nabcen = "";
        String nabcena = "";

        // The extra NAB_CENA column is added only with the purchase-price option. For type P it is
        // the average purchase value of the remaining stock, and otherwise it is the price-list
        // purchase price.
        if (opcija_prikazinabcen) {
            if (!vrsta_skladista.equalsIgnoreCase("P")) {
                nabcen = "C.NABCENA NAB_CENA,";
            }
            else {
                // Rounding uses 6 decimals when Dodatak.pass() is true, otherwise the option's
                // integer value when it is on, otherwise 3. For example, KOLUL 10, KOLIZ 4,
                // VREDNABUL 120 and VREDNABIZ 48 give 72/6 = 12; zero or negative stock gives 0.
                nabcen = "(IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ)," + (Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3") + "),0.000000))NAB_CENA,";
            }
            nabcena = "T.NAB_CENA,";
        }

        // The shown price defaults to the price-list purchase price, which is what the Nabavne
        // button leaves in place for non-P warehouses.
        opcCena = "(C.NABCENA)";

        if (vrsta_skladista.equalsIgnoreCase("P")) { // Proizvodni sklad
            // A type P warehouse always uses the average production value per remaining unit,
            // rounded by the same rule but with a fallback of 5 decimals.
            opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ)," + (Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "5") + "),0.000000)";
        }
        else {
            if (radioProdajne.isSelected()) {
                opcCena = "(C.PRODCENA)";
            }
            else if (radioProsNabavne.isSelected()) {
                opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ)," + (Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3") + "),0.000000)";
            }
        }

        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // The report header gets the warehouse code and name, or 0 and an empty name when no
        // warehouse row was found.
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        // Tells the report which code column is shown; the value is BARKOD unless catalogue or
        // factory number is selected.
        paramsMap.put("barkod", radioKatBroj.isSelected()?"KATBROJ":radioFabrickiBroj.isSelected()?"FAB_BROJ":"BARKOD");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        // The filter line lists only the manufacturer and importer that were entered, using their
        // looked-up names.
        paramsMap.put("filteri", ""
                + (komitent_proizvodzac != 0 ? " PROIZVOĐAČ: " + txtKomitent_proizvodzac_Natpis.getText().trim() + ";" : "") // Proizvodjac I Uvoznik
                + (komitent_uvoznik != 0 ? " UVOZNIK: " + txtKomitent_uvoznik_Natpis.getText().trim() + ";" : ""));

        // Parameters must be added in the same order, and under the same conditions, as the
        // placeholders they fill in the SQL below. Any change to one needs the matching change to
        // the other.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(datumOd);
        params.add(datumDo);
        if (podgrupaid != 0) {
            params.add(podgrupaid);
        }
        if (grupaid != 0) {
            params.add(grupaid);
        }
        if (brend != 0) {
            params.add(brend);
        }
        if (opis != 0) {
            params.add(opis);
        }
        if (komitent_proizvodzac != 0) {
            // The code decides whether the filter exists, but the bound value is the ID that
            // unosIspravanDo resolved.
            params.add(komtid_proizvodzac);
        }
        if (komitent_uvoznik != 0) {
            params.add(komtid_uvoznik);
        }
        if (oznakaleknelek != null) {
            params.add(oznakaleknelek);
        }
        // The factory number is bound as typed, so it matches with LIKE only through wildcards the
        // user enters.
        if (fab_broj != null) {
            params.add(fab_broj);
        }

        // For a type M warehouse, users with rights 1 and 8 get an always-false condition, so the
        // query returns no rows.
        if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje ==1 && Procedure.kor_ovlascenje1==8) {      // maloprodajno skladištice provjeravamo koji korisnik pokreće izvještaj
            whereGr = " AND 1=2 ";
        }

        // The outer select numbers rows with the session variable @b, which the derived table b
        // resets to 0. It also picks columns by the aliases that configureTable sizes.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.N_BREND,T.BREND,T.KLASA,T.PODKL,T.OPISN,T.N_OPIS,T.SIFRA,T.KATBROJ,T.FAB_BROJ,T.BAR_KOD,T.NAZIV,T.JM,T.MIN_ZAL,T.KOL,T.Dat_z_Ul,T.Dat_z_Iz," + nabcena + "T." + cenaw.replace(".", "_") + "," + "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS" + " FROM (SELECT @b:=0)b, ";
        // The inner query keeps an article only if it has no IZ, PI or GR turnover document in the
        // warehouse dated within the range. With Dodatak.cancar(), it also drops articles on RZ
        // pre-invoices. Items marked U are skipped, and orderBy is appended to the GROUP BY list.
        sql += "(SELECT N.SIFRA SIFRA,"
                + (radioKatBroj.isSelected() ? "N.KATBROJ" : radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" :"N.BAR_KOD") + " KATBROJ,N.BAR_KOD,(N.NAZIV)NAZIV,N.JM," +
                " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL, L.DATUL AS Dat_z_Ul, L.DATIZ AS Dat_z_Iz, " + nabcen + opcCena + " " + cenaw.replace(".", "_") + ",ROUND((L.KOLUL - L.KOLIZ)*" + opcCena + ",2) VRIJEDNOST" + " ,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ," + opcCena + " LAGCEN," + (radioKatBroj.isSelected() ? "(N.KATBROJ)" : radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") + " BARKOD," + opcCena + " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ,N.BREND AS N_BREND,B.NAZIV AS BREND,O.NAZIV AS OPISN,N.OPISN AS N_OPIS " + " FROM lager  AS L" + " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID " + " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID " + " LEFT OUTER JOIN opisn AS O ON N.OPISN = O.SIFRA " + " LEFT OUTER JOIN brend AS B ON N.BREND = B.SIFRA " + " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID " + " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID " + " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID " + " LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID " + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + "  AND L.NOMENID=C.NOMENID " + " WHERE L.SKLAID = ? " + (Opcije.viseGodina ? " AND L.GODINA=? " : "") +
                "and N.ID NOT IN(SELECT NOMENID FROM promets PS WHERE PROMETID IN(SELECT ID FROM promet P WHERE P.SKLAID=L.SKLAID AND P.VRPROM IN('IZ','PI','GR') AND (P.DPO BETWEEN ? and ?))) " +
                (Dodatak.cancar() ? "and N.ID NOT IN(SELECT NOMENID FROM predracs PRS WHERE PREDRACID IN(SELECT ID FROM predrac PR WHERE PR.SKLAID=L.SKLAID AND PR.VRPROM ='RZ' )) " : "")+
                " and N.PROIZVOD<>'U' "+whereGr+
                (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "") + (grupaid != 0 ? " and N.GRUPAID= ? " : "") + (brend != 0 ? " AND N.BREND= ? " : "") + (opis != 0 ? " AND N.OPISN= ? " : "") + (komitent_proizvodzac != 0 ? "  AND N.SIFRAPRID = ? " : "") + (komitent_uvoznik != 0 ? "  AND N.UVOZNIKID = ? " : "") + (zastupnicki_program.equalsIgnoreCase("D") ? " AND  N.ZASTUPNICKI_PROGRAM='D' " : "") + (zastupnicki_program.equalsIgnoreCase("N") ? " AND  N.ZASTUPNICKI_PROGRAM='N' " : "") + (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "") + (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") +
                (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "") + (opcija_Trigma ? " group by N.BREND,G.SIFRA,P.SIFRA,N.OPISN," : " group by G.SIFRA,P.SIFRA,") + orderBy + ")T";

        // The parameter list is bound to the placeholders in order; the result replaces the grid's
        // model.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);

        paramsMap.put("izv_naslov", naslov);

        // The table is configured before the total is taken, so the grid shows the new columns.
        configureTable();
        // VRIJEDNOST is each row's remaining quantity times the chosen price, rounded to 2
        // decimals, and the total is rounded to 2 again for display.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRIJEDNOST"});

        txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST"), 2)).trim());
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Only an edit-mode selection opens the article card. It gets the warehouse code, the year
        // and the row's SIFRA, which is passed for both of the last two arguments.
        if (aEditMode) {

            //Prikaz kartice artikla za izabrani red
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica.getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "SIFRA"));
            application.showFrame(form);
        }
    }


    @Override
    public boolean unosIspravanDo(Component aControl) {

        // Every call reloads the screen values first, so the checks see the current text. Checks
        // run in screen order and stop with true once the given control is reached, so a field
        // checks only what comes before it.
        saEkrana();
        if (aControl == txtSifras) {return true;}
        if (sifras == 0) { // OBAVEZNO
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The name field is filled by the lookup listener, so an empty name means the typed code
        // matched no warehouse.
        if (txtSifrasNatpis.getText().length() == 0) { // Sifra skladišta je obavezna ali tu je dodatno i treba da je validna
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if(opcija_Trigma){
            if (aControl == txtBrenda) {return true;}
            if (brend != 0 && txtBrendaNatpis.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru brenda!");
                SwingUtil.setFocusTo(txtBrenda, true);
                return false;
            }
        }

        if (aControl == txtKomitent_uvoznik) {return true;}
        // An importer code counts as valid only if its name lookup succeeded; 0 means no importer
        // filter.
        if (komitent_uvoznik > 0 && txtKomitent_uvoznik_Natpis.getText().length() == 0) { // Sifra uvoznika i dalje mora biti validna
            SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
            SwingUtil.setFocusTo(txtKomitent_uvoznik, true);
            return false;
        }

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // This runs even when no importer is entered; code 0 is looked up, and an empty result
        // leaves the ID at 0.
        dodajUslov("SIFRA", komitent_uvoznik);
        CursorTableModel rskomt = super.readTab("komt");

        komtid_uvoznik = !rskomt.isEmpty() ? rskomt.getIntAtCol("ID") : 0; // Potrebno je da imamo ID UVOZNIKA


        // The manufacturer ID is resolved only for controls past this point, which includes the
        // print buttons.
        if (aControl == txtKomitent_proizvodzac) {return true;}
        if (komitent_proizvodzac > 0 && txtKomitent_proizvodzac_Natpis.getText().length() == 0) { // Sifra proizvođača i dalje mora biti validna
            SwingUtil.prikaziNeispravanUnos(this, "Šifra proizvođača je neispravna.");
            SwingUtil.setFocusTo(txtKomitent_proizvodzac, true);
            return false;
        }

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", komitent_proizvodzac);
        CursorTableModel komtrs = super.readTab("komt");

        komtid_proizvodzac = !komtrs.isEmpty() ? komtrs.getIntAtCol("ID") : 0; // Potrebno je da imamo ID PROIZVOĐAČA


         // Ova polja nisu obavezna
        if (aControl == txtZastupnickiProgram) {return true;}
        if (aControl == txtOznakaLekNelek) {return true;}
        // Za preostala polja zelimo da su y aobezna sa unesenim validnim podacima
        if (aControl == txtDatumOd) {return true;} //Datum Od
        if (datumOd == null) { // DATUM od je obavezno polje ...
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if(opcija_Trigma){
            if (aControl == txtOpis) {return true;}
            if (opis != 0 && txtOpisNatpis.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru opis!");
                SwingUtil.setFocusTo(txtOpis, true);
                return false;
            }
        }

        if (aControl == txtDatumDo) {return true;} //Datum Do
        if (datumDo == null) { // DATUM do je obavezno polje ...
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Both dates are non-null here, so the order check is the last rule. Equal dates pass,
        // because only a start after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

}
