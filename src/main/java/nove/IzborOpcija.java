/*
 * The screen keeps one opcijepom row in the fields sifra to iznos and moves it between the entry
 * fields and the database. saEkrana fills those fields from the screen, citanje fills them from
 * the row found by SIFRA and sets slogPronadjen, and naEkran writes them back to the screen. upis
 * and brisanje use the fields as they stand, so saEkrana or citanje must run first. After each
 * successful action the list is queried again and the form is reset to an empty row for a new
 * code.
 */
package nove;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Ekran "Opcije" (komande servis.opcije i servis.izbor_opcija): redovi tabele opcijepom (SIFRA,
 * NAZIV, OPCIJA D/N, OPIS, IZNOS) se pregledaju, upisuju i brisu. Posle svake izmjene program
 * opcije cita ponovo (Opcija.ucitajPonovoOpcije), pa izmjena vazi odmah.
 */
public class IzborOpcija extends RegistarFrame {

    private static final long serialVersionUID = 1L;
    /**
     * onItemSelect reads the code from column 0, so SIFRA must stay the first column. The aliases
     * are the names that configureTable passes to setColumn.
     */
    public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', OPCIJA as 'Opcija', OPIS as 'Opis', IZNOS as 'Iznos' from opcijepom order by SIFRA";

    /**
     * These fields hold the current row between the steps. They are written only by saEkrana and
     * citanje.
     */
    private int sifra = 0;
    private String naziv = "";
    private String opcija = "N";
    private String opis = "";
    private double iznos = 0;

    private JTextField txtSifra, txtNaziv, txtOpcija, txtOpis, txtIznos;
    private DBTableModel mdlSpisak;

    public IzborOpcija(Application aApp) {
        super(aApp);
        setTitle("Opcije");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(80, true);
        txtSifra.setDocument(new NumberDocument(11));

        txtNaziv = SwingUtil.createSelectAllTextField(300, true);
        txtNaziv.setDocument(new StringDocument(100));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtOpcija = SwingUtil.createSelectAllTextField(30, true);
        txtOpcija.setDocument(new DaNeDocument());
        txtOpcija.addFocusListener(new ProveraUnosaListener(this));

        txtOpis = SwingUtil.createSelectAllTextField(300, true);
        txtOpis.setDocument(new StringDocument(255));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        txtIznos = SwingUtil.createSelectAllTextField(120, true);
        txtIznos.setDocument(new NumberDocument(15, 4));
        txtIznos.addFocusListener(new ProveraUnosaListener(this));
        // Iznos is the last entry field, so focus moves from it to the first component of
        // pnlButtons.
        txtIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer) {
        JPanel glavniOkvir = createGridPane(0, 1);
        dodajRed(glavniOkvir, "Šifra:", txtSifra);
        dodajRed(glavniOkvir, "Naziv:", txtNaziv);
        dodajRed(glavniOkvir, "Uključena (D/N):", txtOpcija);
        dodajRed(glavniOkvir, "Opis:", txtOpis);
        dodajRed(glavniOkvir, "Iznos:", txtIznos);
        aContainer.add(glavniOkvir);
    }

    private void dodajRed(JPanel aOkvir, String aNatpis, JTextField aPolje) {
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel(aNatpis, 120));
        row.add(aPolje);
        aOkvir.add(row);
    }

    @Override
    public void onShow() {
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Before onShow has set a query, the model has no columns to size, so nothing is
        // configured.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 50, 60, 100);
        SwingUtil.setColumn(tblSpisak, "Naziv", 150, 300, 600);
        SwingUtil.setColumn(tblSpisak, "Opcija", 40, 50, 60);
        SwingUtil.setColumn(tblSpisak, "Opis", 100, 250, 600);
        SwingUtil.setColumn(tblSpisak, "Iznos", 60, 90, 150);
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // A code that is not a number becomes 0, which unosIspravanDo treats as not entered. In
        // the amount a comma counts as the decimal point, so "12,5" becomes 12.5, and text that is
        // not a number becomes 0.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        opcija = txtOpcija.getText().trim().toUpperCase();
        opis = txtOpis.getText().trim();
        iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim().replace(',', '.'), 0);
    }

    @Override
    public void naEkran() {
        // txtSifra is left as typed. When no row was found, the other fields get the defaults "N"
        // and "0".
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtOpcija.setText(slogPronadjen ? opcija : "N");
        txtOpis.setText(slogPronadjen ? opis : "");
        txtIznos.setText(slogPronadjen ? String.valueOf(iznos) : "0");
    }

    /** The code must be above 0, the switch D or N. */
    @Override
    public boolean unosIspravanDo(Component aKontrola) {
        // Leaving the code field is always allowed. The code is checked only when focus leaves a
        // later field, and a code of 0 or empty sends focus back to it.
        if (aKontrola == txtSifra) {
            return true;
        }
        saEkrana();
        if (sifra <= 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru opcije.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        // Leaving Naziv or Opcija needs only a valid code. From Opis on, the switch must also be D
        // or N, so "x" fails and focus returns to txtOpcija.
        if (aKontrola == txtNaziv || aKontrola == txtOpcija) {
            return true;
        }
        return Validiraj.ispravnoPopunjeno(this, txtOpcija, "Uključena", new String[] {"D", "N"});
    }

    @Override
    public boolean citanje() {
        saEkrana();
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("opcijepom");
        slogPronadjen = !rs.isEmpty();
        if (slogPronadjen) {
            // Only NAZIV is trimmed, which turns the single space that upis stores for an empty
            // name back into "".
            naziv = rs.getStringAtCol("NAZIV").trim();
            opcija = rs.getStringAtCol("OPCIJA");
            opis = rs.getStringAtCol("OPIS");
            iznos = rs.getDoubleAtCol("IZNOS");
        }
        return slogPronadjen;
    }

    @Override
    public boolean upis() {
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv.length() == 0 ? " " : naziv);
        dodajUpis("OPCIJA", opcija);
        dodajUpis("OPIS", opis);
        dodajUpis("IZNOS", iznos);
        return insertTab("opcijepom");
    }

    @Override
    public boolean brisanje() {
        dodajUslov("SIFRA", sifra);
        return deleteTab("opcijepom");
    }

    @Override
    public void deletePressed(Component aKontrola) {
        // The row is read again so the confirmation shows the stored name. A code with no row
        // returns without asking anything.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        if (!SwingUtil.brisanjePotvrdjeno(this, "opcija " + sifra + " \"" + naziv + "\"")) {
            return;
        }
        super.deletePressed(aKontrola);
    }

    @Override
    public void posleUspeleAkcije() {
        Opcija.ucitajPonovoOpcije();
        mdlSpisak.requery();
        // With slogPronadjen false, naEkran clears the fields to their defaults while the code
        // stays on screen until it is typed over.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // In edit mode focus goes to Naziv. Otherwise odreagujZa is called for txtNaziv, the same
        // listener class that initComponents attaches to that field.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }
}
