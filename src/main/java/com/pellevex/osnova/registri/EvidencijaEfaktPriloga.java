/*
 * A Swing register window that lists the PDF attachments of one document, kept in
 * promet_efakt_prilog (in the schema named by option E_FAKTURA_BAZA when that option is on), and
 * lets the user add or delete them. The constructor reads the document row to get its ID and its
 * e-invoice ID, and onShow fills the table with that document's attachments. The "izbor" action
 * base64-encodes a chosen PDF, picks the first free attachment number (at most 2), inserts the row
 * and reloads the list. Adding and deleting are both refused once the document has an e-invoice
 * ID.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class EvidencijaEfaktPriloga extends RegistarFrame {

    private static final long serialVersionUID = 1L;

    // Pocetak definisanja privatnih promenljivih
    private int rbr = 0;
    private int godina = 0;
    private int sklaid = 0;
    private String vrsta = "";
    private int brdok = 0;
    private int prometID = 0;
    private String datotekaBase64 = "";
    private String IDefakture = "";

    // Pocetak definisanja kontrola na ekranu
    private JTextField txtRbr;
    // Kraj definisanja kontrola na ekranu
    
    File file = null;
    
    private DBTableModel mdlSpisak;
    
    /**
     * The last argument names the document table whose row is read to find the document's ID and
     * e-invoice ID.
     */
    public EvidencijaEfaktPriloga(Application aApp, int aGodina, int aSkladiste, String aVrsta, int aBrDok, String tabela) {
        super(aApp, 1000, 350);
        setTitle("Evidencija priloga");
        
        // The first two components of the button panel are disabled here.
        pnlButtons.getComponent(0).setEnabled(false);
        pnlButtons.getComponent(1).setEnabled(false);
        
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        
        // Pocetak inicijalizacije
        godina = aGodina;
        sklaid = aSkladiste;
        vrsta = aVrsta;
        brdok = aBrDok;
        
        // The FAKT application selects the document by number with RBR 1; other applications
        // select it by document type and number.
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("SKLAID", sklaid);
        if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
            dodajUslov("BRDOK", brdok);
            dodajUslov("RBR", 1);
        } else {
            dodajUslov("VRPROM", vrsta);
            dodajUslov("DOK", brdok);
        }
                
        CursorTableModel ctmPromet = readTab(tabela);
        // An empty result leaves prometID at 0 and the e-invoice ID empty, so the list shows
        // nothing and changes stay allowed.
        prometID = !ctmPromet.isEmpty() ? ctmPromet.getIntAtCol("ID") : 0;
        IDefakture = !ctmPromet.isEmpty() ? ctmPromet.getStringAtCol("SALESINVOICEID") : "";
        
        // Outside FAKT, the e-invoice ID comes from promet_efakt instead, ignoring rows with
        // status Odbijeno or Otkazano; if none remains, the ID becomes empty and changes are
        // allowed again.
        if(IDefakture.trim().length() > 0 && !Opcije.aplikacija.equalsIgnoreCase("FAKT")){
            ArrayList<Object> params = new ArrayList<>();
            params.add(vrsta);params.add(prometID);
            String SQL = "SELECT * FROM " + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA)?Opcija.opis(Opcija.E_FAKTURA_BAZA)+".":"") + "promet_efakt WHERE vrsta=? AND prometid=? AND STATUS NOT IN ('Odbijeno', 'Otkazano')";
            CursorTableModel ctm = DataCollector.vratiKursorZa(SQL, params);
            IDefakture = ctm.isEmpty()?"":ctm.getStringAtCol("InvoiceId");
        }
        // Kraj inicijalizacije
        pack();
    }

    protected void initComponents() {
        // Pocetak kreiranja objekata
        txtRbr = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtRbr.setDocument(new NumberDocument(9));

        // Kraj kreiranja objekata
        txtRbr.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Izaberite datoteku", 100));
        
        content.add(row);
        row = createFlowPane();
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/Private-Folder-smooth-48x48.png")));
        content.add(row);
        aContainer.add(content);
    }
    
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(vrsta);params.add(prometID);
        // Column order matters: onItemSelect reads rbr at index 1 and the base64 pdf at index 3.
        final String SQL_LIST = "select vrsta, rbr, naziv as Naziv, pdf from "
                + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA)?Opcija.opis(Opcija.E_FAKTURA_BAZA)+".":"")
                + "promet_efakt_prilog WHERE vrsta=? AND prometid=?";
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }
    
    @Override
    protected void configureTable() {
        // Returns early while the model has no columns yet, since no column exists to configure.
        if(mdlSpisak.getColumnCount() == 0)
            return;
        SwingUtil.setColumn(tblSpisak, "vrsta", "Vrsta", 40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "rbr", "Rbr", 40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "pdf", "PDF", 100, 100, 100);
        
        super.configureTable();
    }
    
    public void saEkrana() {
        // Pocetak dodele vrednosti
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        // Kraj dodele vrednosti
    }

    public void naEkran() {
        // Pocetak dodele vrednosti
        if(slogPronadjen) txtRbr.setText(String.valueOf(rbr));
        // Kraj dodele vrednosti
    }

    /**
     * Checking txtRbr itself always passes; for any other control, an attachment number of 0
     * (empty or non-numeric text) is rejected.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Pocetak provere ispravnosti podataka
        if (aControl == txtRbr)
            return true;
        saEkrana();
        if(rbr == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Rbr je neophodno unijeti.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Kraj provere ispravnosti podataka
        return true;
    }

    @Override
    public void deletePressed(Component aControl){
        // Reads the row whose number is in txtRbr first, so nothing happens when that number
        // matches no attachment.
        citanje();
        if(!slogPronadjen) return;
        if(IDefakture.trim().length() > 0){
            SwingUtil.prikaziNeispravanUnos(this, "Faktura je elektronski overena pa nije moguća nikakva promjena!");
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Red \"" + rbr + "\"");
        if (!potvrda)
            return;
        super.deletePressed(aControl);
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // The e-invoice check runs before any action, so a document that has an e-invoice ID can
        // take no new attachment.
        if(IDefakture.trim().length() > 0){
            SwingUtil.prikaziNeispravanUnos(this, "Faktura je elektronski overena pa nije moguća nikakva promjena!");
            return;
        }
        if (aReport.equalsIgnoreCase("izbor")){
            saEkrana();
            JFileChooser jFileChooser = new JFileChooser();
            FileNameExtensionFilter filter = new FileNameExtensionFilter("PDF", "pdf");
            jFileChooser.setFileFilter(filter);
            int option = jFileChooser.showOpenDialog(new JFrame());
            if (option == JFileChooser.APPROVE_OPTION) {
                file = jFileChooser.getSelectedFile();
                if (file.exists()){
                    SystemOut.println("Datoteka je ucitana!");
                
                    datotekaBase64 = Procedure.kodirajPdf(file.getPath());
    
                    ArrayList<Object> params = new ArrayList<>();
                    // Six parameters: one type and ID pair each for the outer query and for its
                    // two subqueries, in that order.
                    params.add(vrsta);params.add(prometID);params.add(vrsta);params.add(prometID);params.add(vrsta);params.add(prometID);
                    // Prvi slobodan redni broj priloga
                    String upit = "SELECT COALESCE(MIN(RBR)+1,1) AS RBR FROM "
                        + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA)?Opcija.opis(Opcija.E_FAKTURA_BAZA)+".":"")
                        + "promet_efakt_prilog WHERE VRSTA=? AND prometid=? AND (RBR+1) NOT IN (SELECT RBR FROM "
                        + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA)?Opcija.opis(Opcija.E_FAKTURA_BAZA)+".":"")
                        + "promet_efakt_prilog WHERE VRSTA=? AND prometid=?)"
                        + " AND 1 IN (SELECT RBR FROM "
                        + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA)?Opcija.opis(Opcija.E_FAKTURA_BAZA)+".":"")
                        + "promet_efakt_prilog WHERE VRSTA=? AND prometid=?)";
                        
                    CursorTableModel objSloRBR = DataCollector.vratiKursorZa(upit, params);
                    rbr = objSloRBR.isEmpty()?1:objSloRBR.getIntAtCol("RBR");

                    // A result of 3 means slots 1 and 2 are both taken, so the insert is refused.
                    if(rbr > 2){
                        SwingUtil.prikaziNeispravanUnos(this, "Moguće je dodati samo dva priloga!");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return;
                    }

                    dodajUslov("VRSTA", vrsta);
                    dodajUslov("PROMETID", prometID);
                    dodajUslov("RBR", rbr);
                    // The stored name is the file name with its extension removed. For example,
                    // "racun.pdf" gives ".pdf" from checkString and is stored as "racun".
                    dodajUpis("NAZIV", file.getName().replace(checkString(file.getName()), ""));
                    dodajUpis("PDF", datotekaBase64);
                    insertTab((Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA)?Opcija.opis(Opcija.E_FAKTURA_BAZA)+".":"") + "promet_efakt_prilog");
                
                    // Reruns the list query so the new attachment shows up.
                    onShow();
                }else{
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
                    SwingUtil.setFocusTo(txtRbr, true);
                }
            }
        }
    }

    /**
     * Uses the number now in txtRbr; the found flag it sets is what deletePressed and naEkran
     * test.
     */
    public boolean citanje() {
        saEkrana();
        dodajUslov("VRSTA", vrsta);
        dodajUslov("PROMETID", prometID);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab((Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA)?Opcija.opis(Opcija.E_FAKTURA_BAZA)+".":"") + "promet_efakt_prilog");
        slogPronadjen = !rs.isEmpty();
        return slogPronadjen;
    }

    /**
     * Deletes the row with the number last taken from the screen, together with this document's
     * type and ID.
     */
    public boolean brisanje() {
        dodajUslov("VRSTA", vrsta);
        dodajUslov("PROMETID", prometID);
        dodajUslov("RBR", rbr);
        return deleteTab((Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA)?Opcija.opis(Opcija.E_FAKTURA_BAZA)+".":"") + "promet_efakt_prilog");
    }

    /**
     * After a successful action the list is re-queried and the found flag cleared, so the next
     * action must read its row again.
     */
    public void posleUspeleAkcije(){
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
    }

    /**
     * In edit mode the stored base64 PDF from column 3 is opened. Otherwise the row's number from
     * column 1 is copied into txtRbr, which is what deletePressed then reads.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        if(aEditMode){
            if(!Procedure.otvoriPdf(mdlSpisak.getValueAt(aRow, 3).toString(), ""))
                SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Greška prilikom prikaza E-fakture");
        }else{
            txtRbr.setText(mdlSpisak.getValueAt(aRow, 1).toString());
        }
    }

    /**
     * Returns false without writing anything; attachments are inserted only in printPressed.
     */
    public boolean upis() {
        return false;
    }
    
    /**
     * Looks only at the last five characters and returns a dot plus the part after their first
     * dot. For example, "scan.jpeg" gives "jpeg" with no dot and returns "", while "a.b.pdf" looks
     * at "b.pdf" and returns ".pdf".
     */
    public static String checkString(String naziv){
        SystemOut.println("naziv " + naziv.substring(naziv.length()-5));
        String ekstenzija = "";
        if(naziv.length() > 0){
            String[] nazivNiz = naziv.substring(naziv.length()-5).split("\\.");
            if(nazivNiz.length > 1){
                ekstenzija = "." + nazivNiz[1];
            }
        }
        SystemOut.println("ekstenzija " + ekstenzija);
        return ekstenzija;
    }
}
