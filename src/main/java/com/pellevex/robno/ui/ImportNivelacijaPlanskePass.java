/*
 * Imports planned prices for one warehouse from an xls or xlsx sheet and writes them as a
 * price-levelling document. The user picks a file and a warehouse code. Validating with
 * txtRadiFokusa as the control reads the sheet into pom_kartica and fills each row with the item
 * ID, the current selling price from cenovnik as STARA, and the stock from lager as KOL. The
 * upisCijena action then walks that same pom_kartica, writes PROMET and PROMETS rows under the
 * first free NI document number, and updates cenovnik to the planned prices, so the load has to
 * run before the write.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ImportNivelacijaPlanskePass extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtNI_Dok;

    private JTextField txtLokacija;
    private JTextField txtSifras, txtSifrasNatpis;
    /**
     * Field placed after the warehouse fields; validating with it as the control is what loads the
     * sheet, prices and stock in unosIspravanDo.
     */
    private JTextField txtRadiFokusa;

    /**
     * saEkrana refreshes lokacija and sifras from the text fields. sklaid is the SKLA row ID for
     * sifras in the current company, or 0 when there is no such row.
     */
    private String lokacija = "";
    private int godina = 0, sifras = 0, sklaid = 0;

    /**
     * Rows shared by the load in unosIspravanDo and the write in printPressed. Each load replaces
     * this with a new model, and configureTable puts that model on the grid.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    
    JLabel lblNaziv, lblArtikal;
    
    public ImportNivelacijaPlanskePass(Application aApp) {

        super(aApp);
        setTitle("Import " + Nazivi.cjenovnika(false));

        godina = Procedure.godina_preduzeca;
        // With txtSifras as the control this only copies the fields into lokacija and sifras and
        // returns true, so no lookup or message runs while the frame is built.
        unosIspravanDo(txtSifras);
        // Starts with an empty model, so configureTable skips column sizing until a sheet is
        // loaded.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    protected void initComponents() {

        txtLokacija = SwingUtil.createSelectAllTextField(435, true);
        txtLokacija.setDocument(new StringDocument(200));

        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // File-choice button: the dialog opens at the last read path, the chosen path is stored
        // with forward slashes, and focus moves to the warehouse code. No validation runs on this
        // branch.
        if (aReport.equalsIgnoreCase("izbor")) {
            IzborFajlaDialog ifd = new IzborFajlaDialog(
                    application.getMainFrame(), lokacija, false);
            if (ifd.execute()) {
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
                SwingUtil.setFocusTo(txtSifras, true);
            }
            return;
        }

        // Stops on a zero or unknown warehouse code before any report or write.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // sklaid is looked up again so the write uses the warehouse now on screen; it is 0 if the
        // code is not in SKLA.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if (aReport.equalsIgnoreCase("upisCijena")) {

            String vrDokNiv = "NI";
            
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(sklaid);
            
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(vrDokNiv);

            // Finds the first free DOK for this warehouse, kind NI and, when several years are
            // enabled, year. paramsDok must follow the placeholder order, so GODINA is added only
            // when its clause is present.
            int ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, 
                    "PROMET", "DOK",
                    " where  SKLAID=?  " 
                        + (Opcije.viseGodina ? " AND GODINA=? " : "")
                        + " AND  VRPROM=? ",
                    paramsDok);
            
            
            // A result of 0 means no number was found, so nothing is written.
            if (ni_brojDokumenta == 0) {
                return;
            }
                
            // Line number counted only for rows that get a document line, so lines run 1, 2, 3
            // with no gaps for skipped rows.
            int rbr = 0; 
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
            

                double zalihe = pom_kartica.getDoubleAtCol(i, "KOL");
                double malcen = pom_kartica.getDoubleAtCol(i, "PLANSKA");
                double ni_stara = pom_kartica.getDoubleAtCol(i, "STARA");
                
                // A document line is written only when the price changes and there is stock. For
                // KOL 10, STARA 5.00 and PLANSKA 5.50 the difference is 0.50 and the amount is
                // 5.00.
                if (malcen != ni_stara && zalihe != 0) {
                    
                    double ni_razlika = malcen - ni_stara;
                    double ni_kol =  zalihe;
                    double ni_nabcen = malcen;
                    
                    // Reads the item's tax ID and then that tax's percent; a missing item or tax
                    // gives 0.
                    dodajUslov("ID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    rs = readTab("nomen");
                    boolean spoljnaPronadjena = !rs.isEmpty();
                    int porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;

                    dodajUslov("ID", porezid);
                    rs = readTab("porez");
                    spoljnaPronadjena = !rs.isEmpty();
                    double pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0d;

                    boolean sklaMaloprodaja = false;
                    
                    double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
                    // Tax contained in a gross amount: for 122.00 at 22 percent this gives 122 *
                    // 22 / 122 = 22.00, rounded to two decimals.
                    double ni_izpdv = Procedure.pdv_preduzeca && sklaMaloprodaja
                            ? NumberUtil.round((ni_iznos_razlike * pdv)
                            / (100 + pdv),
                            2)
                            : 0;

                    double ni_pdv = Procedure.pdv_preduzeca && sklaMaloprodaja
                            ? pdv
                            : 0;

                    // Writes a PROMET header for this row with PRSID 0 and the current date in
                    // DPO.
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", vrDokNiv);
                    dodajUslov("DOK", ni_brojDokumenta);
                    dodajUslov("PRSID", 0);
                    dodajUpis("DPO", new Date());
                    boolean result = insertTab("promet");
                    // A failed insert leaves the loop without the closing message; rows already
                    // handled stay written.
                    if (!result) {
                        return;
                    }

                    // da saznamo id kreiranog Nivelaciji
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", vrDokNiv);
                    dodajUslov("DOK", ni_brojDokumenta);
                    dodajUslov("PRSID", 0);

                    // The new ID is read back using the same key fields as the insert, because
                    // insertTab reports only success.
                    rs = findCol("promet", "ID");
                    int promid_niv = rs.getIntAtCol("ID");

                    rbr += 1;
                    
                    dodajUslov("PROMETID", promid_niv);
                    dodajUslov("RBR", rbr);
                    // The line is inserted only if this document has no line with this RBR yet.
                    rs = findCol("promets", "RBR");
                    if (rs.isEmpty()) {

                        dodajUslov("PROMETID", promid_niv);
                        dodajUslov("RBR", rbr);
                        dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                        dodajUpis("KOL", ni_kol); 
                        dodajUpis("STARA", ni_stara);  
                        dodajUpis("NABCEN", ni_nabcen);
                        // NABCEN holds the new price and MALCEN the difference, while IZNMALD and
                        // IZND both hold the rounded amount, quantity times difference.
                        dodajUpis("MALCEN", ni_razlika);
                        dodajUpis("IZNMALD", ni_iznos_razlike);
                        dodajUpis("IZND", ni_iznos_razlike);

                        dodajUpis("POREZID", porezid);
                        dodajUpis("PDV", ni_pdv);
                        dodajUpis("IZPDV", ni_izpdv);

                        result = insertTab("promets");
                    }
                    
                }
            
                // The price list changes whenever the planned price differs, even for items with
                // no stock that got no document line. Purchase and selling price both become the
                // planned price, and the user code is stored.
                if (malcen != ni_stara) {
                    
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    dodajUpis("NABCENA", malcen);
                    dodajUpis("PRODCENA", malcen); 
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                    updateTab("cenovnik");
                }

            
            }
            SwingUtil.prikaziObavjestenje(this, "Završeno!");
            return;

        }
        
        // ako ne treba upisati dokument
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        if (sklaid != 0)
            params.add(sklaid);
        if (Opcije.viseGodina)
            params.add(godina);
        
        // Any other report name goes to the superclass once the warehouse is valid.
        super.printPressed(aControl, aName, aReport);
        
    }

    @Override
    protected void configureTable() {
        // Before the first load the model has no columns, so only the superclass setup runs.
        if (pom_kartica.getColumnCount() == 0) {
        } else {
            tblSpisak.setModel(pom_kartica);
            // Row height is scaled by Procedure.fh; at 1.2 it becomes 30.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 40, 50, 55);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 500, 650); 
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 60, 100, 160);
            SwingUtil.setColumn(tblSpisak, "JM", 40, 45, 50);
            SwingUtil.setColumn(tblSpisak, "PLANSKA", 80, 100, 150);
            SwingUtil.setColumn(tblSpisak, "KOL", 80, 100, 150);
            SwingUtil.setColumn(tblSpisak, "STARA", 80, 100, 150);
            // Width 0 keeps NOMENID in the model for the write without showing it.
            SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
        }
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // A blank or non-numeric code becomes 0, which unosIspravanDo rejects.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);        
        lokacija = txtLokacija.getText().trim();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With txtSifras as the control this only refreshes the fields; no check or load follows.
        unosIspravanDo(txtSifras);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        saEkrana();

        // Leaving the code field is always allowed, so the user can move on; later controls do the
        // check.
        if (aControl == txtSifras) {
            return true; 
        }

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // The code must exist in SKLA for the current company; this also sets the sklaid used by
        // the load.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }


        // Only this control loads the sheet; any other control returns true once the warehouse
        // check passes.
        if (aControl == txtRadiFokusa) {
            
        File fileIzvod = new File(lokacija);
            
        // After the read, the loop below overwrites RBR, SIFRA, KOL, PLANSKA, STARA and NOMENID in
        // every row.
        Vector<String> kolone = new Vector<String>();
        kolone.add("RBR");
        kolone.add("SIFRA");
        kolone.add("KATBROJ");
        kolone.add("NAZIV");
        kolone.add("JM"); 
        kolone.add("PLANSKA");
        kolone.add("KOL");
        kolone.add("STARA");
        kolone.add("NOMENID");

        pom_kartica = new CursorTableModel(kolone);

        // A missing or empty file leaves pom_kartica with its columns and no rows, so the grid
        // shows nothing.
        if ((fileIzvod.exists()) && (fileIzvod.length() > 0)) {

            fileIzvod.setExecutable(true);
            fileIzvod.setWritable(true);

            // from row 1, 8 columns per row
            if (lokacija.toLowerCase().endsWith("xlsx")) {
                new XlsxRead(lokacija, pom_kartica,  1, -1, 0, 8);
            } else {
                new XlsRead(lokacija, pom_kartica,  1, -1, 0, 8);
            }

            for (int i = 0; i < pom_kartica.getRowCount(); i++) {

                pom_kartica.setValueAt( i + 1, i, "RBR");
                // SIFRA is read as a number and stored as an int, so 1234.0 becomes 1234 before
                // the item lookup.
                pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIFRA"), i, "SIFRA");
                pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "KOL"), i, "KOL");
                pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "PLANSKA"), i, "PLANSKA");

                int nomenid = Procedure.nadjiNomenId(pom_kartica.getStringAtCol(i,"SIFRA"));
                pom_kartica.setValueAt(nomenid, i, "NOMENID");

                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                dodajUslov("NOMENID", nomenid);
                // The current selling price for the item in this warehouse and year becomes STARA;
                // it is 0 if the item has no price-list row.
                CursorTableModel rs1 = findCol("cenovnik", "PRODCENA");
                double prodcena = !rs1.isEmpty() ? rs1.getDoubleAtCol("PRODCENA") : 0.00;
                
                pom_kartica.setValueAt(prodcena, i, "STARA");

                
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                dodajUslov("NOMENID", nomenid);
                // Stock is quantity in minus quantity out, so 40 in and 15 out give KOL 25. This
                // replaces the sheet's KOL, and it is 0 with no lager row.
                rs1 = findCol("lager", "KOLUL-KOLIZ AS KOL");
                double kol = !rs1.isEmpty() ? rs1.getDoubleAtCol("KOL") : 0.00;

                pom_kartica.setValueAt(kol, i, "KOL");
                
            }
        }
        // Puts the new model on the grid and sizes its columns.
        configureTable();
        return true;

        } else {
            
        return true;
        
        }
    }

    @Override
    protected void layoutComponentsCenter(Container container) {

        JPanel panelPolja = createGridPane(2, 1);

        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Lokacija:", 57));
        red.add(txtLokacija);
        // The path field starts from Opcije.lprenos.
        txtLokacija.setText(Opcije.lprenos);
        red.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladiste:", 57));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        red.add(txtRadiFokusa);

        panelPolja.add(red);

        container.add(panelPolja);
    }

    @Override
    protected void layoutComponentsSaldo(Container container) {

        JPanel red = createFlowPane();
        // upisCijena is the report name for which printPressed writes the document and updates the
        // price list.
        red.add(createButton(new IzvStampaPodatakaAction(this, "Upis "+Nazivi.cijena(false), "upisCijena")));
        red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
        
        container.add(red);

    }

}
