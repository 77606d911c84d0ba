package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImportKomtCijena extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    // Polja za skidanje podataka sa ekrana postavljena u korake - zbog provjere
    // unosa
    private JTextField txtLokacija, txtSifras, txtSifrasNatpis, txtSifrak,
            txtKomtNatpis, txtOdnos, txtRadiFokusa;
    // Pomoćna polja u koje se čuvaju podaci sa ekrana
    private String lokacija = "";
    private int sifras = 0, sklaid = 0, sifrak = 0, komtid = 0;
    private double odnos = 0;

    CursorTableModel pom_kartica = new CursorTableModel();
    CursorTableModel pom_kartica1 = new CursorTableModel();
    
     JLabel lblNaziv, lblArtikal;

    public ImportKomtCijena(Application aApp) {
        super(aApp);
        setTitle("Import " + Nazivi.cjenovnika(false));

        // With txtSifras this returns true at once, so nothing is checked or read from the
        // database at startup.
        unosIspravanDo(txtSifras);

        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    @Override
    protected void initComponents() {

        txtLokacija = SwingUtil.createSelectAllTextField(435, true);
        txtLokacija.setDocument(new StringDocument(200));

        // Polje za unos sifre skladista
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        //ako nije ispravno uneseno vraca na to polje
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        //u ovoj aplikaciji sifra skladista je cijeli broj od 1 do 999
        txtSifras.setDocument(new NumberDocument(3));

        // Polje koje prikazuje naziv skladista ciji je sifra unesena u txtSifras
        // Ovo je readonly polje, uneseni podatci se ne mogu mjenjati / dodirnuti
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
        // U ovom slucaju polje txtSifrasNatpis prosto prikazuje naziv na ekranu, a ne sadrzi stvarne podatke koje saljemo na dalju obradu
        // FocusListener ce od sifre iz atributnog txt polja popunti pravi podatak u polje za natpis
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        // Otvara browse formu skladista
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        // Polje za unos sifre komitenta
        txtSifrak = SwingUtil.createSelectAllTextField(80, true, 4);
        // The partner code can be up to 11 digits long.
        txtSifrak.setDocument(new NumberDocument(11));
        //ako nije ispravno uneseno vraca na to polje
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        //Ovo je readonly polje, uneseni podatci se ne mogu mjenjati / dodirnuti
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(380);
        // FocusListener ce od sifre iz atributnog txt polja popunti pravi podatak u polje za natpis
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));

        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtOdnos = SwingUtil.createSelectAllTextField(80, true, 4);
        txtOdnos.setDocument(new NumberDocument(9, 3));
        
        //ako nije ispravno uneseno vraca na to polje
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));

        // Nevidljivo polje; izlaskom iz njega ucitava se fajl
        txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
        // This field has no visible content of its own. Losing focus here runs the check with
        // txtRadiFokusa, which loads the file.
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Choosing a file skips all input checks. Moving focus to the hidden field makes leaving
        // it start the file load.
        if (aReport.equalsIgnoreCase("izbor")) {
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, false);
            if (ifd.execute()) {
                // Backslashes are turned into forward slashes, so the stored path always uses the
                // forward form.
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
                SwingUtil.setFocusTo(txtRadiFokusa, true);
            }
            return;
        }
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Nothing is written until a file has been loaded into the table.
        if (pom_kartica.isEmpty()) {
            return;
        }
        // Each file row is written separately; the warehouse, partner and item conditions and the
        // price are set again right before every insertTab into komt_rabat.
        if (aReport.equalsIgnoreCase("upisCijena")) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                dodajUslov("SKLAID", sklaid);
                dodajUslov("KOMTID", komtid);
                dodajUslov("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                // The value written is the price already multiplied by odnos, not the raw price
                // from the file.
                dodajUpis("CIJENA", pom_kartica.getDoubleAtCol(i, "VP CENA"));
                insertTab("komt_rabat");
            }
            SwingUtil.prikaziObavjestenje(this, "Završeno!");
            return;
        }
        super.printPressed(aControl, aName, aReport);

    }

    protected void configureTable() {
        // The column layout is applied only once the model has columns. NOMENID gets width 0 so it
        // stays hidden while its value is still available for the write.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 40, 50, 85);
            SwingUtil.setColumn(tblSpisak, "VP_CENA_VALUTA", 40, 50, 85);
            SwingUtil.setColumn(tblSpisak, "VP CENA", 40, 50, 85);
            SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA_ARTIKLA", 60, 90, 100);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 100, 300);
            SwingUtil.setColumn(tblSpisak, "BOJA", 100, 120, 150);
            SwingUtil.setColumn(tblSpisak, "VELICINA", 40, 50, 85);
        }
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric input turns into 0, and a 0 warehouse or partner code is then
        // rejected as missing input.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        // odnos is parsed as a decimal number.
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
        lokacija = txtLokacija.getText().trim();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Provjera unosa skladista
        unosIspravanDo(txtSifrak);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }

        // The screen values are copied into the fields first, because every check below reads
        // those fields.
        saEkrana(); // Skinuti sa ekrana sve podatke potrebne da se provjere uneseni podaci

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);

            return false;
        }

        // Uslovi (kumulativno) za where dio upita na tabelu
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla"); // tabela skladista

        boolean result = !rs.isEmpty();
        // A warehouse that is not found is rejected as invalid input.
        sklaid = result ? rs.getIntAtCol("ID") : 0; // Ako skladiste nije pronadjeno, sklaid je 0
        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtSifrak) {
            return true;
        }

        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komtenta.");
            SwingUtil.setFocusTo(txtSifrak, true);

            return false;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);

        CursorTableModel rs1 = readTab("komt"); // tabela komitenata

        boolean result1 = !rs1.isEmpty();
        // A partner that is not found is rejected as invalid input too.
        komtid = result1 ? rs1.getIntAtCol("ID") : 0; // Ako komitent nije pronadjen, komtid je 0
        if (!result1) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komtenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        if (aControl == txtRadiFokusa) {
            
            SystemOut.println(" dddddddddddddddddddd ");
            File fileIzvod = new File(lokacija);

            Vector<String> kolone = new Vector<>();
            kolone.add("ARTIKAL");
            kolone.add("VP CENA");

            // pom_kartica1 holds only the two columns read from the sheet. pom_kartica is rebuilt
            // from scratch, so the previous load is dropped.
            pom_kartica1 = new CursorTableModel(kolone);
            pom_kartica = new CursorTableModel(kolone);
            pom_kartica.addColumn("VP_CENA_VALUTA");
            pom_kartica.addColumn("NOMENID");
            pom_kartica.addColumn("SIFRA_ARTIKLA");
            pom_kartica.addColumn("NAZIV");
            pom_kartica.addColumn("BOJA");
            pom_kartica.addColumn("VELICINA");
            
            Vector<String> koloneListe = new Vector<>();
            koloneListe.add("ARTIKAL");
            koloneListe.add("VP CENA");
            
            // Artikli iz fajla za koje nije pronadjen fabricki broj
            CursorTableModel listaBezArtikala = new CursorTableModel(koloneListe);

            // If the file is missing or empty, the table keeps its columns but gets no rows, so
            // upisCijena later writes nothing.
            if (fileIzvod.exists() && fileIzvod.length() > 0) {

                fileIzvod.setExecutable(true);
                fileIzvod.setWritable(true);

                // Only a name ending in xlsx, in any letter case, uses the xlsx reader. Every other
                // name goes to the xls reader.
                if (lokacija.toLowerCase().endsWith("xlsx")) {
                    new XlsxRead(lokacija, pom_kartica1, 2, -1, 0, 2);
                } else {
                    new XlsRead(lokacija, pom_kartica1, 2, -1, 0, 2);
                }

                int nomenid = 0;
                int sifraArtikla = 0;
                String velicina = "";
                String boja = "";
                String naziv = "";
                String fab_broj = "";

                for (int i = 0; i < pom_kartica1.getRowCount(); i++) {

                    // Each cell is rewritten in place as a String for ARTIKAL and a Double for VP
                    // CENA, so later reads get uniform types.
                    pom_kartica1.setValueAt(pom_kartica1.getStringAtCol(i, "ARTIKAL"), i, "ARTIKAL");
                    pom_kartica1.setValueAt(pom_kartica1.getDoubleAtCol(i, "VP CENA"), i, "VP CENA");

                    String sql_fab = "select N.FAB_BROJ,N.SIFRA,N.NAZIV, OP."
                            + "NAZIV AS BOJA, V.NAZIV AS VELICINA, N.ID as NOMENID FROM nomen"
                            + " as N LEFT OUTER JOIN opisn as OP ON OP.SIFRA=N.OPISN"
                            + " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA"
                            + " WHERE N.FAB_BROJ='" + String.valueOf(pom_kartica1.getStringAtCol(i, "ARTIKAL")).replace("'", "''") + "'"
                            + " ORDER BY OP.SIFRA, V.SIFRA";

                    CursorTableModel tm_fab = DataCollector.vratiKursorZa(sql_fab, null);

                    if (!tm_fab.isEmpty()) {
                        // One factory number can match several items, for example one per colour
                        // and size. Each match adds its own row, sorted by colour code and then
                        // size code.
                        for (int y = 0; y < tm_fab.getRowCount(); y++) {

                            nomenid = !tm_fab.isEmpty() ? tm_fab.getIntAtCol(y, "NOMENID") : 0;
                            sifraArtikla = !tm_fab.isEmpty() ? tm_fab.getIntAtCol(y, "SIFRA") : 0;
                            velicina = !tm_fab.isEmpty() ? tm_fab.getStringAtCol(y, "VELICINA") : "";
                            boja = !tm_fab.isEmpty() ? tm_fab.getStringAtCol(y, "BOJA") : "";
                            naziv = !tm_fab.isEmpty() ? tm_fab.getStringAtCol(y, "NAZIV") : "";
                            fab_broj = !tm_fab.isEmpty() ? tm_fab.getStringAtCol(y, "FAB_BROJ") : "";

                            // The values must be added in the same order as the columns of
                            // pom_kartica: ARTIKAL, VP CENA, VP_CENA_VALUTA, NOMENID,
                            // SIFRA_ARTIKLA, NAZIV, BOJA, VELICINA.
                            Vector<Object> red = new Vector<>();
                            red.add(fab_broj);
                            // The VP CENA column gets the file price times odnos, rounded to 2
                            // decimals. For example 1.23456 × 2 gives 2.47. An empty odnos parses
                            // as 0, so every price becomes 0.
                            red.add(NumberUtil.round(pom_kartica1.getDoubleAtCol(i, "VP CENA") * odnos, 2));
                            // VP_CENA_VALUTA keeps the file price as read, rounded to 5 decimals.
                            red.add(NumberUtil.round(pom_kartica1.getDoubleAtCol(i, "VP CENA"), 5));
                            red.add(nomenid);
                            red.add(sifraArtikla);
                            red.add(naziv);
                            red.add(boja);
                            red.add(velicina);
                            pom_kartica.addRow(red);

                        }
                    } else {

                        // File rows with no item for their factory number are collected here and
                        // shown afterwards in the IzvArtiklibezFabBroj report.
                        Vector<Object> vrijednostListe = new Vector<>();
                        
                        vrijednostListe.add(pom_kartica1.getStringAtCol(i, "ARTIKAL"));
                        vrijednostListe.add(NumberUtil.round(pom_kartica1.getDoubleAtCol(i, "VP CENA"), 5));
                        
                        listaBezArtikala.addRow(vrijednostListe);
                    }
                }

            }
            configureTable();

            if (listaBezArtikala.getRowCount() > 0) {
                new PokreniReport("IzvArtiklibezFabBroj", listaBezArtikala, null, application, false, false);
            }

            return true;
        }

        return true;
    }

    @Override
    protected void layoutComponentsCenter(Container container) {
        //Instanciranje glavnog panela koji ujednuje ostale panele koji sadrze komponente
        JPanel panelPolja = createGridPane(0, 1);
        JPanel red;

        // Red sa poljem za lokaciju fajla
        red = createFlowPane();

        red.add(SwingUtil.createJLabel("Lokacija:", 57));
        red.add(txtLokacija);
        txtLokacija.setText("C:/Users/korisnik/Desktop/Book1.xlsx");
        red.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        panelPolja.add(red);

        // Red sa sifrom i nazivom skladista
        red = createFlowPane();

        red.add(SwingUtil.createJLabel("Skladiste:", 57));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Komitent:", 57));
        red.add(txtSifrak);
        red.add(txtKomtNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Odnos:", 57));
        red.add(txtOdnos);
        panelPolja.add(red);
                
        red.add(txtRadiFokusa);
        panelPolja.add(red);

        container.add(panelPolja);
    }

    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel red;

        // Red sa dugmetom za upis cijena
        red = createFlowPane();

        red.add(createButton(new IzvStampaPodatakaAction(this, "Upis " + Nazivi.cijena(false),
                "upisCijena")));
        red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
        container.add(red);

    }
}
