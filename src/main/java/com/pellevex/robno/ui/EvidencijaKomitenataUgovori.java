/*
 * Keeps a register of contract documents for a business partner: each row ties a partner ID and a
 * sequence number to a contract number, a name and the path of a stored file. After the partner
 * code is checked, the list refreshes. A file picked through the chooser button is moved by upis
 * into a per-company, per-partner folder and recorded in one insert. Choosing a list row reloads
 * the record and opens its file with the desktop's default program, and deletion removes both the
 * row and the file. citanje gathers the permission data that naEkran, deletePressed and
 * onItemSelect check before showing or touching a contract, and it relies on saEkrana refreshing
 * the shared fields first.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EvidencijaKomitenataUgovori extends RegistarFrame {

    private static final long serialVersionUID = 1L;
    public static final String SQL_REPORT = "select SIFRA, NAZIV from evidencija_artikala order by SIFRA";

    private int sifra = 0;
    private int komt = 0;
    /**
     * Internal partner ID resolved from the typed code in saEkrana; 0 means no match and fails
     * validation.
     */
    private int komtid = 0;
    private int sektorKor = 0;
    /**
     * User code of the director of the current user's contract sector, read in citanje; matching
     * it grants access.
     */
    private int sektorDirektor = 0;
    private int brojUgovora = 0;
    /**
     * Compared with korOpis only in the empty branch of unosIspravanDo and never assigned here, so
     * it stays empty.
     */
    private String sektorKOrisnik = "";
    /**
     * Responsible person for the contract found by citanje; the first of the three ways a user
     * gets access.
     */
    private int sifkorUgovori = 0;
    /**
     * Description of the current user; the value "UGOVORI" grants access to every contract.
     */
    private String korOpis = "";
    private String naziv = "";
    /**
     * Target folder for stored files, always ending in a slash when set so file names can be
     * appended directly.
     */
    String lokacijaNaServeru = "";
    /**
     * Stored path of the loaded record's file, which brisanje deletes after the row is removed.
     */
    String lokacijaDatoteke = "";
    private JTextField txtKomt;
    private JTextField txtKomtNatpis;
    private JTextField txtRbr;
    private JTextField txtRbrNatpis;
    private JTextField txtNaziv;
    private JTextField txtBrojUgovora;
    /**
     * Source file picked in the chooser, kept until upis moves it; while null, upis refuses to
     * save.
     */
    File file = null;

    private DBTableModel mdlSpisak;

    public EvidencijaKomitenataUgovori(Application aApp) {
        super(aApp);
        setTitle("Evidencija dokumenata - ugovori");

        mdlSpisak = new DBTableModel();
        tblSpisak.setModel(mdlSpisak);
        // Built while komt is still 0, so until printPressed rebuilds it the partner part reads
        // "_0/". For company 3 and partner 125 the full form is the option text +
        // "KOMITENTI/UGOVORI/3_125/"; a subclass gets no "KOMITENTI/UGOVORI/" segment.
        lokacijaNaServeru = Dodatak.piramida() ? Opcija.opis(Opcija.DODATAKPOPREDUZECU) + (getClass().getName().equals("com.pellevex.robno.ui.EvidencijaKomitenataUgovori") ? "KOMITENTI/UGOVORI/" : "") + Procedure.sifra_preduzeca + "_" + komt + "/" : "";
        pack();
    }

    public EvidencijaKomitenataUgovori(Application aApp, int aKomt) {
        super(aApp);
        setTitle("Evidencija dokumenata - ugovori");

        mdlSpisak = new DBTableModel();
        tblSpisak.setModel(mdlSpisak);
        komt = aKomt;
        // txtKomt already exists here, so the superclass constructor must have run initComponents
        // before this point.
        txtKomt.setText(komt + "");
        // The same path rule as the other constructor, but with the given partner, e.g.
        // "..._125/".
        lokacijaNaServeru = Dodatak.piramida() ? Opcija.opis(Opcija.DODATAKPOPREDUZECU) + (getClass().getName().equals("com.pellevex.robno.ui.EvidencijaKomitenataUgovori") ? "KOMITENTI/UGOVORI/" : "") + Procedure.sifra_preduzeca + "_" + komt + "/" : "";
        pack();
    }

    protected void initComponents() {
        txtKomt = SwingUtil.createSelectAllTextField(40, true, 4);
        txtKomt.setDocument(new NumberDocument(6));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        // Lets the user browse for a partner from the code field, and the label listener then
        // fills txtKomtNatpis with the partner's NAZIV from KOMT.
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(180);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtRbr = SwingUtil.createSelectAllTextField(50, true, 4);
        txtRbr.setDocument(new NumberDocument(9));
        txtRbrNatpis = SwingUtil.createReadOnlyTextField(190);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtBrojUgovora = SwingUtil.createSelectAllTextField(50, true, 4);
        txtBrojUgovora.setDocument(new NumberDocument(11));
        txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the contract-number field triggers a full read of the record for the keys typed
        // so far.
        txtBrojUgovora.addFocusListener(new SviPodaciZaSifruListener(this));
        txtNaziv = SwingUtil.createSelectAllTextField(240, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(200));
        // Sends focus from the name field straight to the first button, skipping the file-picker
        // row.
        txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        params.add(komt);
        // Both the company and the partner code filter the list, so with komt 0 it is normally
        // empty; newest sequence numbers come first.
        String SQL_LIST = "select K.SIFRA as 'Sifra',K.NAZIV AS 'Komitent',E.SIFRA AS 'Rbr', E.NAZIV as 'Naziv', E.LOKACIJA as 'NazivDatoteke' from evidencija_komt_ugovori AS E LEFT OUTER JOIN komt AS K on K.ID=E.KOMTID WHERE K.SIFRAP=? AND  K.SIFRA=? order by E.SIFRA desc";
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Before any query has returned columns there is nothing to size, so the setup is skipped.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "Komitent", 100, 200, 400);
        SwingUtil.setColumn(tblSpisak, "Rbr", 40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "Naziv", 100, 200, 400);
        // Kept hidden at zero width because onItemSelect reads the file path from this fourth
        // column.
        SwingUtil.setColumn(tblSpisak, "NazivDatoteke", 0, 0, 0);
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric text becomes 0, which unosIspravanDo then treats as a missing
        // value.
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        sifra = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        brojUgovora = NumberUtil.strToIntDef(txtBrojUgovora.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", komt);

        // The partner lookup is limited to the current company; without a match komtid falls back
        // to 0.
        CursorTableModel rs = readTab("komt");
        boolean result = !rs.isEmpty();
        komtid = result ? rs.getIntAtCol("ID") : 0;

    }

    public void naEkran() {
        if (slogPronadjen) {

            // Access needs one of three things: being the responsible person, the sector director,
            // or having the description "UGOVORI". When all fail, the fields stay unfilled.
            if (sifkorUgovori != Procedure.sifra_korisnika && sektorDirektor != Procedure.sifra_korisnika && !korOpis.equals("UGOVORI")) {
                SwingUtil.prikaziObavjestenje(this, "Niste navedeni kao zadužena osoba za dati ugovor!");
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            txtKomt.setText(String.valueOf(komt));
            txtRbr.setText(slogPronadjen ? sifra + "" : "");

        }

        // Reached on a failed lookup too, where the name and contract number are cleared.
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtBrojUgovora.setText(slogPronadjen ? brojUgovora + "" : "");

    }

    /**
     * Checks the fields in form order up to aControl, so each step only needs the earlier fields
     * to be valid. It returns false at the first error and moves focus there.
     */
    public boolean unosIspravanDo(Component aControl) {

        if (aControl == txtKomt) {
            // Clearing the ID makes the next saEkrana resolve it again from the new code.
            komtid = 0;
            return true;
        }
        saEkrana();
        if (komt == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }
        // An empty label means the name listener found no partner for this code.
        if (komt != 0 && txtKomtNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta.");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }
        if (komt != 0 && komtid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }

        // Refreshes the list for the partner just confirmed before the later fields are checked.
        onShow();

        if (aControl == txtRbr) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(komtid);
            // Suggests the first free sequence number among this partner's rows, found by KOMTID.
            PrviSlobodanBrojListener.pronadji(txtRbr, txtRbrNatpis, "evidencija_komt_ugovori", "SIFRA", " where KOMTID=? ", params);
            return true;
        }
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno " + Nazivi.unijeti(false) + ".");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Reaching the contract-number field only requires a nonzero sequence number.
        if (aControl == txtBrojUgovora) {
            if (slogPronadjen && Procedure.sifra_korisnika == sifkorUgovori || korOpis.equals(sektorKOrisnik)) {

            }
            return true;
        }
        if (brojUgovora == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj ugovora je neophodno " + Nazivi.unijeti(false) + ".");
            SwingUtil.setFocusTo(txtBrojUgovora, true);
            return false;
        }
        if (aControl == txtNaziv) {
            return true;
        }
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno " + Nazivi.unijeti(false) + ".");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reloads the record and its permission data so the check below and the file path used by
        // brisanje fit the current keys.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        if (sifkorUgovori != Procedure.sifra_korisnika && sektorDirektor != Procedure.sifra_korisnika && !korOpis.equals("UGOVORI")) {
            SwingUtil.prikaziObavjestenje(this, "Niste navedeni kao zadužena osoba za dati ugovor!");
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }

        // The user must confirm the removal with the record's name shown before the superclass
        // delete runs.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + naziv + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);

    }

    public void printPressed(Component aControl) {

    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // Rebuilt from the current partner so a file goes into that partner's folder, e.g.
        // "..._125/" for partner 125.
        lokacijaNaServeru = Dodatak.piramida() ? Opcija.opis(Opcija.DODATAKPOPREDUZECU) + (getClass().getName().equals("com.pellevex.robno.ui.EvidencijaKomitenataUgovori") ? "KOMITENTI/UGOVORI/" : "") + Procedure.sifra_preduzeca + "_" + komt + "/" : "";
        SystemOut.println("lokacijaaaa " + lokacijaNaServeru);
        File fileDok = new File(lokacijaNaServeru);
        if (!fileDok.exists()) {
            // Creates the whole missing folder chain so upis can move the file there later.
            new File(fileDok.getAbsolutePath()).mkdirs();
        }
        // "izbor" is the action name given to the file-picker button in layoutComponents.
        if (aReport.equalsIgnoreCase("izbor")) {
            saEkrana();

            JFileChooser jFileChooser = new JFileChooser();
            int option = jFileChooser.showOpenDialog(new JFrame());
            if (option == JFileChooser.APPROVE_OPTION) {
                // Only remembered here; the move and insert wait for upis.
                file = jFileChooser.getSelectedFile();
                if (file.exists()) {
                    SystemOut.println("Datoteka je ucitana!");
                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
                    SwingUtil.setFocusTo(txtNaziv, true);

                }
            }

        }
    }

    @Override
    public boolean citanje() {
        saEkrana();
        // Each lookup is set up with its own dodajUslov calls just before its readTab, so the
        // order of these blocks sets which keys apply.
        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("evidencija_komt_ugovori");
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        lokacijaDatoteke = slogPronadjen ? rs.getStringAtCol("LOKACIJA") : "";
        brojUgovora = slogPronadjen ? rs.getIntAtCol("RBR_UGOVORA") : 0;

        // The contract number from the document row is the key into komt_ugovori; with no record
        // it is 0.
        dodajUslov("SIFRA", brojUgovora);

        rs = readTab("komt_ugovori");
        boolean result = !rs.isEmpty();
        sifkorUgovori = result ? rs.getIntAtCol("ZADUZENA_OSOBA") : 0;

        // Finds the current user's row by JAVNA to get the description and the contract sector.
        dodajUslov("JAVNA", Procedure.sifra_korisnika);

        rs = readTab("korisnik");
        korOpis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
        sektorKor = !rs.isEmpty() ? rs.getIntAtCol("SEKTOR_UGOVORI") : 0;

        // A sector code of 0 means no user row was found, and the director lookup uses that 0 as
        // well.
        dodajUslov("SIFRA", sektorKor);
        rs = readTab("sektor");
        sektorDirektor = !rs.isEmpty() ? rs.getIntAtCol("DIREKTOR") : 0;

        return slogPronadjen;
    }

    public boolean brisanje() {
        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", sifra);

        boolean result = deleteTab("evidencija_komt_ugovori");
        if (result) {
            // Runs only after the row is gone; a failed file delete is only logged, so the removal
            // still counts as done.
            File myObj = new File(lokacijaDatoteke);
            if (myObj.delete()) {
                SystemOut.println("Deleted the file: " + myObj.getName());
            } else {
                SystemOut.println("Failed to delete the file.");
            }
        }
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        // Clearing the found flag makes naEkran empty the name and contract fields for the next
        // entry.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtRbr, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

        txtKomt.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // Columns 0 and 2 of the list hold the partner code and sequence number that citanje needs
        // as keys.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
        citanje();

        // The same access rule as in naEkran, checked before the file is opened.
        if (sifkorUgovori != Procedure.sifra_korisnika && sektorDirektor != Procedure.sifra_korisnika && !korOpis.equals("UGOVORI")) {
            SwingUtil.prikaziObavjestenje(this, "Niste navedeni kao zadužena osoba za dati ugovor!");
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }

        // Column 4 is the hidden stored path. A missing file or one with no program set to open it
        // raises IOException, which is reported in a dialog.
        File file = new File(mdlSpisak.getValueAt(aRow, 4).toString());
        try {
            Desktop.getDesktop().open(file);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Datoteka ne postoji! \n Provjerite ponovo!");
            e.printStackTrace();
        }

    }

    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 100));
        row.add(txtKomt);
        row.add(txtKomtNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr:", 100));
        row.add(txtRbr);
        row.add(txtRbrNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr ugovora:", 100));
        row.add(txtBrojUgovora);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv datoteke:", 100));
        row.add(txtNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Izaberite datoteku:", 100));
        // The action name "izbor" is the same value printPressed checks before it shows the file
        // chooser.
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        content.add(row);
        aContainer.add(content);
    }

    public boolean upis() {

        if (file != null && file.exists()) {
            // The name is typed by the user, so the target is "folder + name + '-' + original
            // name", e.g. "..._125/Aneks-scan.pdf".
            File odrediste = new File(lokacijaNaServeru + naziv + "-" + file.getName());
            // A name such as "../x" would resolve outside the partner folder, so the path is
            // checked before any file is moved.
            if (!uFolderuNaServeru(odrediste)) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravan naziv datoteke.");
                SwingUtil.setFocusTo(txtNaziv, true);
                return false;
            }
            try {
                // renameTo moves the file instead of copying it, so on success it no longer exists
                // at the picked place.
                if (!file.renameTo(odrediste)) {
                    // if file move failed
                    SystemOut.println("File is failed to move!");
                    JOptionPane.showMessageDialog(this, "Datoteka nije premjestena! \n Provjerite ponovo!");
                    return false;
                } else {
                    SystemOut.println("File is moved successful!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", sifra);
            dodajUpis("NAZIV", naziv);

            dodajUpis("LOKACIJA", lokacijaNaServeru + naziv + "-" + file.getName());
            dodajUpis("RBR_UGOVORA", brojUgovora);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);

            boolean result = insertTab("evidencija_komt_ugovori");
            if (result) {
                SwingUtil.prikaziObavjestenje(this, "Upis stavke je završen!");
            } else {
                // Moves the file back when the insert fails, so it is not left stored without a
                // row.
                odrediste.renameTo(file);
            }

            return result;
        } else {
            JOptionPane.showMessageDialog(this, "Izaberite datoteku!");
            return false;
        }
    }

    /**
     * Compares canonical paths, so "." and ".." parts are resolved first. It returns true only
     * when the target lies inside the folder, and false on any I/O error.
     */
    private boolean uFolderuNaServeru(File aDatoteka) {
        try {
            File osnova = new File(lokacijaNaServeru).getCanonicalFile();
            return aDatoteka.getCanonicalFile().toPath().startsWith(osnova.toPath());
        } catch (IOException e) {
            return false;
        }
    }

}
