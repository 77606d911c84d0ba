/*
 * Builds a report window that lists partner contracts, filtered by sector, partner, contract type,
 * completion type, responsible person and a date range. Its other mode lists partners that have
 * postings but no contract. saEkrana copies the inputs into fields, and unosIspravanDo checks them
 * in screen order. printPressed reads the current user's contract sector and that sector's
 * director to decide which contracts are visible. It then builds a WHERE clause whose ?
 * placeholders are filled by a parameter list built in the same order, picks a query by button
 * name and radio state, and passes the rows to the report and to configureTable.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajUgovoraKomt extends IzvjestajMrezaFrame{

    /**
     * Values parsed from the inputs by saEkrana. Zero means the filter is empty and is left out of
     * the SQL, and a null date means the date text did not parse.
     */
    private int komt = 0;
    /**
     * Database ID of the partner whose code is in txtKomt, resolved in saEkrana. It stays 0 when
     * the code is blank or matches no row, and then the K.ID filter is omitted.
     */
    private int komtid = 0;
    private int sektor = 0;
    private int vrstaUgovora = 0;
    /**
     * Contract sector of the logged-in user, read from the korisnik row in printPressed, or 0 when
     * no row is found.
     */
    private int sektorKor = 0;
    /**
     * DIREKTOR of the user's contract sector. When it equals the current user's code, that user is
     * treated as the director in the visibility rules.
     */
    private int sektorDirektor = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    private int vrstaZavrsetkaUgovora = 0;
    private int zaduzenaOsoba = 0;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtKomt;
    private JTextField txtKomtNaziv;
    private JTextField txtVrstaUgovora;
    private JTextField txtVrstaUgovoraNaziv;
    private JTextField txtVrstaZavrsetkaUgovora;
    private JTextField txtVrstaZavrsetkaUgovoraNaziv;
    private JTextField txtZaduzenaOsoba;
    private JTextField txtZaduzenaOsobaNaziv;
    private JTextField txtSektor;
    private JTextField txtSektorNaziv;
    private JRadioButton radioSvi;
    private JRadioButton radioUgovorIsticu;
    private JRadioButton radioUgovorAktivirani;
    private JRadioButton radioNeaktivni;
    private JRadioButton radioZavrseni;
    private JRadioButton radioNezavrseni;

    private static final long serialVersionUID = 1L;

    /**
     * Installs an empty CursorTableModel so the table has a model before any report runs;
     * printPressed later replaces pom_kartica with the query result.
     */
    public IzvjestajUgovoraKomt(Application aApp) {
        super(aApp, 850 , 300 );


        this.setTitle("Izvještaj ugovora za komitente ");
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        pack();
    }

    /**
     * Each code field follows one pattern: numeric input, a ProveraUnosaListener that routes focus
     * loss to unosIspravanDo, a NazivPoKljucuListener that fills the read-only name field from the
     * named table by key column, and a key listener that opens a browse list.
     */
    @Override
        protected void initComponents() {

        //Sektor
        txtSektor = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSektor.setDocument(new NumberDocument(11));
        txtSektor.addFocusListener(new ProveraUnosaListener(this));
        txtSektor.addKeyListener(KeyListeners.browseSektor(txtSektor,application));
        txtSektorNaziv = SwingUtil.createReadOnlyTextField(230);
        // The name field being empty is what unosIspravanDo uses to decide that a nonzero sector
        // code does not exist, so this lookup must stay attached.
        txtSektor.addFocusListener(new NazivPoKljucuListener(txtSektor, txtSektorNaziv, "SEKTOR", "SIFRA", "NAZIV"));

        //Komitent
        txtKomt = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtKomt.setDocument(new NumberDocument(6));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNaziv = SwingUtil.createReadOnlyTextField(230);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt,application));

        //Vrsta ugovora
        txtVrstaUgovora = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtVrstaUgovora.setDocument(new NumberDocument(6));
        txtVrstaUgovora.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaUgovoraNaziv = SwingUtil.createReadOnlyTextField(230);
        txtVrstaUgovora.addFocusListener(new NazivPoKljucuListener(txtVrstaUgovora, txtVrstaUgovoraNaziv, "VRSTA_UGOVORA", "SIFRA", "NAZIV"));
        txtVrstaUgovora.addKeyListener(KeyListeners.browseVrstaUgovora(txtVrstaUgovora, application));

        //Datum od do
        txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
        // Dates have no name lookup; Util.strToDate in saEkrana yields null for unparsable text,
        // which unosIspravanDo then rejects.
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75,true );
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        //Vrsta zavrsetka ugovora
        txtVrstaZavrsetkaUgovora = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtVrstaZavrsetkaUgovora.setDocument(new NumberDocument(6));
        txtVrstaZavrsetkaUgovora.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaZavrsetkaUgovoraNaziv = SwingUtil.createReadOnlyTextField(230);
        txtVrstaZavrsetkaUgovora.addFocusListener(new NazivPoKljucuListener(txtVrstaZavrsetkaUgovora, txtVrstaZavrsetkaUgovoraNaziv, "VRSTA_ZAVRSETKA_UGOVORA", "SIFRA", "NAZIV"));
        txtVrstaZavrsetkaUgovora.addKeyListener(KeyListeners.browseVrstaZavrsetkaUgovora(txtVrstaZavrsetkaUgovora, application));

        //Zaduzena osoba
        txtZaduzenaOsoba = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtZaduzenaOsoba.addFocusListener(new ProveraUnosaListener(this));
        txtZaduzenaOsoba.setDocument(new NumberDocument(6));
        txtZaduzenaOsobaNaziv = SwingUtil.createReadOnlyTextField(230);
        // Responsible persons are looked up in KORISNIK by JAVNA with IME as the name, unlike the
        // other fields which use SIFRA and NAZIV.
        txtZaduzenaOsoba.addFocusListener(new NazivPoKljucuListener(txtZaduzenaOsoba, txtZaduzenaOsobaNaziv, "KORISNIK", "JAVNA", "IME"));
        txtZaduzenaOsoba.addKeyListener(KeyListeners.browseKorisnikKadrovi(txtZaduzenaOsoba, application, potvrda));

        //Radio dugmad
        radioSvi = SwingUtil.createJRadioButton("Svi ugovori", true);
        radioUgovorAktivirani = SwingUtil.createJRadioButton("Zaključeni ugovori u datom periodu", false);
        radioUgovorIsticu = SwingUtil.createJRadioButton("Ugovori koji ističu u datom periodu", false);
        radioNeaktivni = SwingUtil.createJRadioButton("Neaktivni ugovori u datom periodu", false);
        radioZavrseni = SwingUtil.createJRadioButton("Završeni", true);
        radioNezavrseni = SwingUtil.createJRadioButton("Nezavršeni", false);

    }

   /**
    * Lays out the period radios in one group. The completed/uncompleted group is added only when
    * Procedure.kor_opis is "UGOVORI"; for other users radioZavrseni keeps its initial selection
    * but is never shown.
    */
   @Override
    protected void layoutComponentsWest(Container aContainer) {


            JPanel content = createBorderPane();
            JPanel content1 = createBorderPane();
            JPanel content2 = createBorderPane();
            JPanel row;
            ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
            row = createFlowPane();
            rBtns.add(radioSvi);
            rBtns.add(radioUgovorAktivirani);
            rBtns.add(radioUgovorIsticu);
            rBtns.add(radioNeaktivni);
            row.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));
            content1.add(row);

            // This check uses the session value Procedure.kor_opis, while printPressed decides
            // visibility from the OPIS column it reads itself, so the two can differ.
            if (Procedure.kor_opis.equals("UGOVORI")) {

                rBtns = new ArrayList<JRadioButton>();
                row = createFlowPane();
                rBtns.add(radioZavrseni);
                rBtns.add(radioNezavrseni);
                row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
                content2.add(row);
            }

            content.add(content1, BorderLayout.WEST);
            content.add(content2, BorderLayout.EAST);
            aContainer.add(content);

        }

   /**
    * Rows are laid out in the same order that unosIspravanDo validates them, from sector down to
    * the dates.
    */
   @Override
    protected void layoutComponentsCenter(Container aContainer) {

        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Sektor:", 154));
        row.add(txtSektor);
        row.add(txtSektorNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dobavljač:", 154));
        row.add(txtKomt);
        row.add(txtKomtNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta ugovora:", 154));
        row.add(txtVrstaUgovora);
        row.add(txtVrstaUgovoraNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta završetka ugovora:", 154));
        row.add(txtVrstaZavrsetkaUgovora);
        row.add(txtVrstaZavrsetkaUgovoraNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Zadužena osoba:", 154));
        row.add(txtZaduzenaOsoba);
        row.add(txtZaduzenaOsobaNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 154));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Datum do:", 140));
        row.add(txtDatumDo);
        content.add(row);

        aContainer.add(content);

        }

   /**
    * All buttons pass the same report name; printPressed tells them apart by aName. The first
    * label "Izvestaj ugovora" matches none of the names printPressed compares against, so it
    * always runs the general contract query.
    */
   @Override
    protected void layoutComponentsEast(Container aContainer) {



        JPanel panelDugmad = createGridPane(0, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, "Izvestaj ugovora", "IzvjestajUgovoraKomt")));
        // The supplier and customer buttons exist only for "UGOVORI" users, which matches the
        // visibility of the completed/uncompleted radios they depend on.
        if (Procedure.kor_opis.equals("UGOVORI")) {
            panelDugmad.add(createButton(new DoActionMreza(this, "Izveštaj dobavljača", "IzvjestajUgovoraKomt")));
            panelDugmad.add(createButton(new DoActionMreza(this, "Izveštaj kupaca", "IzvjestajUgovoraKomt")));
        }
        aContainer.add(panelDugmad);

    }

    /**
     * Adds the printer action; it is given txtKomt as its component argument.
     */
    protected void layoutComponentsSaldo(Container aContainer) {

            JPanel panel = createGridPane(0, 1);
            JPanel red;

            red = createFlowPane();

            red.add(createButton(new StampacAction(this, "Štampač",txtKomt)));

            panel.add(red);

            aContainer.add(panel);

        }

   /**
    * Blank or non-numeric code text becomes 0 via strToIntDef. The partner code is then turned
    * into an ID by looking up komt with the company code and the partner code, which means every
    * call performs a database lookup.
    */
   @Override
    public void saEkrana(){
            komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
            vrstaUgovora = NumberUtil.strToIntDef(txtVrstaUgovora.getText().trim(), 0);
            datumOd = Util.strToDate(txtDatumOd.getText().trim());
            datumDo = Util.strToDate(txtDatumDo.getText().trim());
            vrstaZavrsetkaUgovora = NumberUtil.strToIntDef(txtVrstaZavrsetkaUgovora.getText().trim(), 0);
            zaduzenaOsoba = NumberUtil.strToIntDef(txtZaduzenaOsoba.getText().trim(), 0);
            sektor = NumberUtil.strToIntDef(txtSektor.getText().trim(), 0);

            // The company code is included so the partner code resolves only within the current
            // company.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", komt);
            CursorTableModel rs = findCol("komt", "ID");
            boolean result = !rs.isEmpty();

            // With no matching row komtid becomes 0, which later drops the partner filter rather
            // than failing the query.
            komtid = result ? rs.getIntAtCol("ID") : 0;
        }

   /**
    * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
    * field validates only the fields above it. For example, leaving txtKomt checks only the
    * sector. Any other control, such as a print button, runs every check.
    */
   @Override
    public boolean unosIspravanDo(Component aControl) {


        saEkrana();

        if (aControl == txtSektor) return true;
        // A nonzero code with an empty name field means the lookup found nothing; a zero code is
        // an empty filter and passes.
        if (sektor != 0 && txtSektorNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji sektor pod tom šifrom!");
            SwingUtil.setFocusTo(txtSektor, true);
            return false;
        }

        if (aControl == txtKomt) return true;
        if (komt != 0 && txtKomtNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji dobavljač pod tom šifrom!");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }

        if (aControl == txtVrstaUgovora) return true;
        if (vrstaUgovora != 0 && txtVrstaUgovoraNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji ugovor pod tom šifrom!");
            SwingUtil.setFocusTo(txtVrstaUgovora, true);
            return false;
        }

        if(aControl == txtVrstaZavrsetkaUgovora) return true;
        if (vrstaZavrsetkaUgovora != 0 && txtVrstaZavrsetkaUgovoraNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji ugovor pod tom šifrom!");
            SwingUtil.setFocusTo(txtVrstaZavrsetkaUgovora, true);
            return false;
        }

        if (aControl == txtZaduzenaOsoba) return true;
        if (zaduzenaOsoba != 0 && txtZaduzenaOsobaNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji evidentirana osoba pod tom šifrom!");
            SwingUtil.setFocusTo(txtZaduzenaOsoba, true);
            return false;
        }

        if(aControl == txtDatumOd) return true;
        // Dates are required, not optional filters, because both are bound as the first two query
        // parameters.
        if(datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum početka ugovora.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if(aControl == txtDatumDo) return true;
        if(datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum kraja ugovora.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        return true;
    }

   /**
    * Validates the inputs and then builds params in the exact order of the ? placeholders. That
    * order is both dates, then the user code when restricted, then sector, partner ID, contract
    * type, completion type and responsible person, each added only when nonzero. For example, a
    * restricted user with sektor=3, vrstaUgovora=2 and the rest 0 gets [datumOd, datumDo, user, 3,
    * 2]. This matches "...ZADUZENA_OSOBA=? AND KOR.SEKTOR_UGOVORI = ? AND U.SIFRA = ?".
    */
   @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        saEkrana();

        // unosIspravanDo calls saEkrana itself, and passing the button as aControl makes every
        // check run before any query is built.
        if (!unosIspravanDo(aControl)) {
            return;
        }

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            // Report parameters; null_datum is a fixed date the report receives alongside the
            // formatted period bounds.
            paramsMap.put("null_datum", Util.strToDate("01.01.0001"));
            paramsMap.put("datum_od", Util.formatDate(datumOd) );
            paramsMap.put("datum_do", Util.formatDate(datumDo) );

        dodajUslov("JAVNA", Procedure.sifra_korisnika);
        // The user row supplies both the contract sector and OPIS; both fall back to 0 and "" when
        // no row exists, which leaves the user restricted to their own contracts.
        CursorTableModel rs = readTab("korisnik");
        sektorKor = !rs.isEmpty() ? rs.getIntAtCol("SEKTOR_UGOVORI") : 0;
        String korOpis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";


        dodajUslov("SIFRA",sektorKor);
        // A missing sector row gives sektorDirektor 0, and the "> 0" guard then keeps the director
        // rule from applying.
        rs = readTab("sektor");
        sektorDirektor = !rs.isEmpty() ? rs.getIntAtCol("DIREKTOR") : 0;


        ArrayList<Object> params = new ArrayList<Object>();
        params.add(datumOd);
        params.add(datumDo);

        String where;

        // Direktor sektora i korisnici ugovora vide sve ugovore, ostali samo svoje
        if( (sektorDirektor > 0) && (sektorDirektor == Procedure.sifra_korisnika) || korOpis.equals("UGOVORI") ){

         }
         else{
          params.add(Procedure.sifra_korisnika);
         }

        if (sektor != 0){
            params.add(sektor);
        }
        if (komtid != 0) {
            params.add(komtid);
        }
        if (vrstaUgovora != 0) {
            params.add(vrstaUgovora);
        }
        if (vrstaZavrsetkaUgovora != 0) {
            params.add(vrstaZavrsetkaUgovora);
        }
        if (zaduzenaOsoba != 0) {
            params.add(zaduzenaOsoba);
        }

        where =   "";
        // Each period radio sets its own date column and active-state test. If more than one were
        // selected, the last matching assignment would win.
        if (radioSvi.isSelected()) {
            where = " UK.DATUM_OD>=? AND UK.DATUM_OD<=? " +
                    (sektorDirektor > 0 && sektorDirektor == Procedure.sifra_korisnika ? " AND KOR.SEKTOR_UGOVORI IN(SELECT SIFRA FROM sektor WHERE DIREKTOR="+sektorDirektor+")" :
                    (korOpis.equals("UGOVORI") ?  " AND 1=1" : " AND UK.ZADUZENA_OSOBA=?")) ;
        }
        // The activated and expiring variants exclude rows with NEAKTIVAN=1; the inactive variant
        // below keeps only those rows.
        if (radioUgovorAktivirani.isSelected()) {
            where = " UK.DATUM_OD BETWEEN ? AND ? AND UK.NEAKTIVAN<>1" +
                    (sektorDirektor > 0 && sektorDirektor == Procedure.sifra_korisnika ? " AND KOR.SEKTOR_UGOVORI IN(SELECT SIFRA FROM sektor WHERE DIREKTOR="+sektorDirektor+")" :
                    (korOpis.equals("UGOVORI") ?  " AND 1=1" : " AND UK.ZADUZENA_OSOBA=?"));
        }
        if (radioUgovorIsticu.isSelected()) {
            where = " UK.DATUM_DO BETWEEN ? AND ? AND UK.NEAKTIVAN<>1" +
                    (sektorDirektor > 0 && sektorDirektor == Procedure.sifra_korisnika ? " AND KOR.SEKTOR_UGOVORI IN(SELECT SIFRA FROM sektor WHERE DIREKTOR="+sektorDirektor+")" :
                    (korOpis.equals("UGOVORI") ?  " AND 1=1" : " AND UK.ZADUZENA_OSOBA=?"));
        }
        if (radioNeaktivni.isSelected()) {
            where = "  UK.DATUM_OD>=? AND UK.DATUM_OD<=? AND UK.NEAKTIVAN=1 " +
                    (sektorDirektor > 0 && sektorDirektor == Procedure.sifra_korisnika ? " AND KOR.SEKTOR_UGOVORI IN(SELECT SIFRA FROM sektor WHERE DIREKTOR="+sektorDirektor+")" :
                    (korOpis.equals("UGOVORI") ?  " AND 1=1" : " AND UK.ZADUZENA_OSOBA=?"));
        }


        { String sql = "SELECT UK.SIFRA, UK.DATUM, UK.NAZIV_UGOVORA, K.SIFRA AS KOMT_SIFRA, K.NAZIV AS KOMITENT, U.NAZIV AS VRSTA_UGOVORA, "
                + "UK.DATUM_OD AS POCETAK_UGOVORA, UK.DATUM_DO AS KRAJ_UGOVORA, ZU.NAZIV AS VRSTA_ZAVRSETKA_UG, KOR.IME AS ZADUZENA_OSOBA,"
                + "IF(UK.NEAKTIVAN=1,'NE','DA')AKTIVAN "
                + "FROM komt_ugovori AS UK LEFT OUTER JOIN komt AS K "
                + "ON K.ID=UK.KOMTID LEFT OUTER JOIN vrsta_ugovora AS U "
                + "ON U.SIFRA=UK.VRSTA_UGOVORA LEFT OUTER JOIN vrsta_zavrsetka_ugovora AS ZU "
                + "ON ZU.SIFRA=UK.VRSTA_ZAVRSETKA_UGOVORA LEFT OUTER JOIN korisnik AS KOR "
                + "ON KOR.JAVNA=UK.ZADUZENA_OSOBA "
                + "WHERE " + where + (sektor != 0 ? " AND KOR.SEKTOR_UGOVORI = ? " : "")
                + (komtid != 0 ? " AND K.ID = ? " : "")
                + (vrstaUgovora != 0 ? " AND U.SIFRA = ? " : "")
                + (vrstaZavrsetkaUgovora != 0 ? " AND ZU.SIFRA = ? " : "")
                + (zaduzenaOsoba != 0 ? " AND UK.ZADUZENA_OSOBA = ? " : "");

        if ( aName.equalsIgnoreCase("Izveštaj dobavljača") && radioZavrseni.isSelected() )
        { sql = "SELECT UK.SIFRA, UK.DATUM, UK.NAZIV_UGOVORA, K.SIFRA AS KOMT_SIFRA, K.NAZIV AS KOMITENT, U.NAZIV AS VRSTA_UGOVORA, "
                + "UK.DATUM_OD AS POCETAK_UGOVORA, UK.DATUM_DO AS KRAJ_UGOVORA, ZU.NAZIV AS VRSTA_ZAVRSETKA_UG, KOR.IME AS ZADUZENA_OSOBA,"
                + "IF(UK.NEAKTIVAN=1,'NE','DA')AKTIVAN "
                + "FROM komt_ugovori AS UK LEFT OUTER JOIN komt AS K "
                + "ON K.ID=UK.KOMTID LEFT OUTER JOIN vrsta_ugovora AS U "
                + "ON U.SIFRA=UK.VRSTA_UGOVORA LEFT OUTER JOIN vrsta_zavrsetka_ugovora AS ZU "
                + "ON ZU.SIFRA=UK.VRSTA_ZAVRSETKA_UGOVORA LEFT OUTER JOIN korisnik AS KOR "
                + "ON KOR.JAVNA=UK.ZADUZENA_OSOBA LEFT OUTER JOIN nal as N ON N.KOMTID=K.ID "
                + "LEFT OUTER JOIN kont AS KONT ON KONT.ID=N.KONTID "
                + "WHERE K.ID IN (SELECT KOMTID FROM komt_ugovori) AND KONT.KONTO IN (4310,4350,4360) AND N.GODINA=YEAR('" + Util.formatDateSql(datumOd) + "') AND "
                + where + (sektor != 0 ? " AND KOR.SEKTOR_UGOVORI = ? " : "")
                + (komtid != 0 ? " AND K.ID = ? " : "")
                + (vrstaUgovora != 0 ? " AND U.SIFRA = ? " : "")
                + (vrstaZavrsetkaUgovora != 0 ? " AND ZU.SIFRA = ? " : "")
                + (zaduzenaOsoba != 0 ? " AND UK.ZADUZENA_OSOBA = ? " : "")
                + " GROUP BY UK.SIFRA";
        }

        if (aName.equalsIgnoreCase("Izveštaj kupaca") && radioZavrseni.isSelected())
        {   sql = "SELECT UK.SIFRA, UK.DATUM, UK.NAZIV_UGOVORA, K.SIFRA AS KOMT_SIFRA, K.NAZIV AS KOMITENT, U.NAZIV AS VRSTA_UGOVORA, "
                + "UK.DATUM_OD AS POCETAK_UGOVORA, UK.DATUM_DO AS KRAJ_UGOVORA, ZU.NAZIV AS VRSTA_ZAVRSETKA_UG, KOR.IME AS ZADUZENA_OSOBA,"
                + "IF(UK.NEAKTIVAN=1,'NE','DA')AKTIVAN "
                + "FROM komt_ugovori AS UK LEFT OUTER JOIN komt AS K "
                + "ON K.ID=UK.KOMTID LEFT OUTER JOIN vrsta_ugovora AS U "
                + "ON U.SIFRA=UK.VRSTA_UGOVORA LEFT OUTER JOIN vrsta_zavrsetka_ugovora AS ZU "
                + "ON ZU.SIFRA=UK.VRSTA_ZAVRSETKA_UGOVORA LEFT OUTER JOIN korisnik AS KOR "
                + "ON KOR.JAVNA=UK.ZADUZENA_OSOBA LEFT OUTER JOIN nal as N ON N.KOMTID=K.ID "
                + "LEFT OUTER JOIN kont AS KONT ON KONT.ID=N.KONTID "
                + "WHERE K.ID IN (SELECT KOMTID FROM komt_ugovori) AND KONT.KONTO IN (2000,2040,2050,20510) AND N.GODINA=YEAR('"  + Util.formatDateSql(datumOd) + "') AND "
                + where + (sektor != 0 ? " AND KOR.SEKTOR_UGOVORI = ? " : "")
                + (komtid != 0 ? " AND K.ID = ? " : "")
                + (vrstaUgovora != 0 ? " AND U.SIFRA = ? " : "")
                + (vrstaZavrsetkaUgovora != 0 ? " AND ZU.SIFRA = ? " : "")
                + (zaduzenaOsoba != 0 ? " AND UK.ZADUZENA_OSOBA = ? " : "")
                + " GROUP BY UK.SIFRA";
        }


        // This general query runs for every button. For the supplier and customer buttons with
        // radioZavrseni selected, sql was replaced first by a variant that joins nal and kont.
        // That variant keeps only partners with postings on a fixed set of KONTO codes in the year
        // of datumOd, and groups by UK.SIFRA so the extra joined rows collapse to one row per
        // contract. The year is written into the SQL text rather than bound, so the parameter
        // order is unaffected.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        }


        // The uncompleted variants list partners that have no contract at all but have postings on
        // the customer or supplier KONTO codes in the year of datumOd. They contain no
        // placeholders, so they run with a null parameter list and overwrite the contract result
        // computed above.
        if(aName.equalsIgnoreCase("Izveštaj kupaca") && radioNezavrseni.isSelected())
        { String sql = "SELECT K.SIFRA,K.NAZIV,(M.NAZIV)NAZ_MESTA,K.ADRESA,K.TEL,K.EMAIL,K.IDENTBROJ,K.PDV, K.ENTITET,K.PDVBROJ "
                + "from komt as K "
                + "LEFT OUTER JOIN nal as N ON N.KOMTID=K.ID "
                + "LEFT OUTER JOIN kont AS KONT ON KONT.ID=N.KONTID "
                + "LEFT OUTER JOIN mesto AS M ON M.SIFRA=K.MESTO "
                + "LEFT OUTER JOIN komt_ugovori AS UK ON UK.KOMTID=K.ID "
                + "WHERE K.ID NOT IN (SELECT KOMTID FROM komt_ugovori) AND KONT.KONTO IN (2000,2040,2050,20510) AND N.GODINA=YEAR('"+ Util.formatDateSql(datumOd) +"') "
                + "GROUP BY K.ID";
                pom_kartica = DataCollector.vratiKursorZa(sql, null);
        }

        if(aName.equalsIgnoreCase("Izveštaj dobavljača") && radioNezavrseni.isSelected())
        { String sql = "SELECT K.SIFRA,K.NAZIV,(M.NAZIV)NAZ_MESTA,K.ADRESA,K.TEL,K.EMAIL,K.IDENTBROJ,K.PDV, K.ENTITET,K.PDVBROJ "
                + "from komt as K "
                + "LEFT OUTER JOIN nal as N ON N.KOMTID=K.ID "
                + "LEFT OUTER JOIN kont AS KONT ON KONT.ID=N.KONTID "
                + "LEFT OUTER JOIN mesto AS M ON M.SIFRA=K.MESTO "
                + "LEFT OUTER JOIN komt_ugovori AS UK ON UK.KOMTID=K.ID "
                + "WHERE K.ID NOT IN (SELECT KOMTID FROM komt_ugovori) AND KONT.KONTO IN (4310,4350,4360) AND N.GODINA=YEAR('"+ Util.formatDateSql(datumOd) +"') "
                + " GROUP BY K.ID";
                pom_kartica = DataCollector.vratiKursorZa(sql, null);
        }

            // The report name passed by the button is used unless an uncompleted partner list was
            // built, in which case the "IzvIKomt" layout with its different columns is used
            // instead.
            report = aReport;

        if((aName.equalsIgnoreCase("Izveštaj kupaca") || aName.equalsIgnoreCase("Izveštaj dobavljača")) && radioNezavrseni.isSelected())
            {
                report = "IzvIKomt";
            }

            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            // configureTable must run after report is set, because it chooses the column layout
            // from that name.
            configureTable();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        super.printPressed(aControl, aName, aReport);
     }

    /**
     * Leaves the table untouched when the model has no columns. Otherwise it scales the row height
     * by Procedure.fh and sizes the contract columns or the partner columns depending on report,
     * so report must hold the layout matching pom_kartica.
     */
    @Override
    protected void configureTable() {

        if (pom_kartica.getColumnCount() == 0) return;

        tblSpisak.setModel(pom_kartica);

        tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

        if(!report.equals("IzvIKomt"))

        {
            // This overload also gives SIFRA the header "RBR"; the numbers are the minimum,
            // preferred and maximum widths.
            SwingUtil.setColumn(tblSpisak,"SIFRA", "RBR", 30, 50, 80);
            SwingUtil.setColumn(tblSpisak,"DATUM", 60, 80, 150);
            SwingUtil.setColumn(tblSpisak,"NAZIV_UGOVORA", 60, 80, 150);
            SwingUtil.setColumn(tblSpisak,"KOMT_SIFRA", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak,"KOMITENT", 60, 100, 200);
            SwingUtil.setColumn(tblSpisak,"VRSTA_UGOVORA", 60, 100, 200);
            SwingUtil.setColumn(tblSpisak,"POCETAK_UGOVORA", 60, 80, 150);
            SwingUtil.setColumn(tblSpisak,"KRAJ_UGOVORA", 60, 80, 150);
            SwingUtil.setColumn(tblSpisak,"VRSTA_ZAVRSETKA_UG", 60, 100, 200);
            SwingUtil.setColumn(tblSpisak,"ZADUZENA_OSOBA", 60, 100, 200);
            SwingUtil.setColumn(tblSpisak,"AKTIVAN", 30, 50, 80);
        }

        // These column names match the SELECT list of the uncompleted partner queries.
        if(report.equals("IzvIKomt"))

        {
            SwingUtil.setColumn(tblSpisak,"SIFRA", 30, 50, 80);
            SwingUtil.setColumn(tblSpisak,"NAZIV", 100, 200, 300);
            SwingUtil.setColumn(tblSpisak,"NAZ_MESTA", 100, 200, 300);
            SwingUtil.setColumn(tblSpisak,"ADRESA", 100, 200, 300);
            SwingUtil.setColumn(tblSpisak,"TEL", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak,"EMAIL", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak,"IDENTBROJ", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak,"PDV", 30, 50, 80);
            SwingUtil.setColumn(tblSpisak,"ENTITET", 30, 50, 80);
            SwingUtil.setColumn(tblSpisak,"PDVBROJ", 60, 80, 100);
        }

        super.configureTable();

    }
}
