/*
 * Keeps the lines of a credit note in knjizna_fakt and shows every line of the current note in the
 * table under the form. saEkrana copies the fields into the instance fields and recomputes value
 * and tax. citanje, upis and brisanje build their conditions from those fields through dodajUslov,
 * so sklaid, godina, brdok and rbr must be current before any of them runs. naEkran writes fields
 * back according to slogPronadjen, which citanje sets. After a successful action the list is
 * reloaded, the line fields are cleared and focus returns to Rbr.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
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
 * Knjižna obavijest (credit note) for a customer: its lines are kept in knjizna_fakt, keyed by
 * SKLAID, GODINA, BRDOK and RBR. OTPREM holds the number of the invoice the note refers to. A
 * line's value is KOL * CENA and its tax is the value times the PDV rate, both to two decimals.
 */
public class KnjiznaFaktura extends RegistarFrame {

    private static final long serialVersionUID = 1L;

    /**
     * sifras and sifrak are the codes typed on screen. sklaid and komtid are the matching table
     * IDs, which are what knjizna_fakt stores.
     */
    private int sifras = 0, sklaid = 0, godina = 0, brdok = 0, rbr = 0, sifrak = 0, komtid = 0;
    private Date datum = null;
    private String otprem = "", opis = "", jm = "";
    /**
     * vred and iznospor come from saEkrana when typed, but from the stored columns when citanje
     * reads a line.
     */
    private double kol = 0, cena = 0, pdv = 0, vred = 0, iznospor = 0;

    private JTextField txtSifras, txtSifrasNatpis, txtGodina, txtBrdok, txtDatum, txtSifrak, txtSifrakNatpis,
            txtOtprem, txtRbr, txtOpis, txtJm, txtKol, txtCena, txtPdv, txtVred, txtIznospor;
    private DBTableModel mdlSpisak;

    public KnjiznaFaktura(Application aApp) {
        // txtGodina is used right after this call, so initComponents must already have run inside
        // the superclass constructor.
        super(aApp, 800, 250);
        setTitle("Knjižna obavijest");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // The year defaults to the company's working year until a caller or the user changes it.
        txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
        pack();
    }

    /** For invoice aBrdok of customer aSifrak: the note refers to that invoice. */
    public KnjiznaFaktura(Application aApp, int aGodina, int aSifrak, int aBrdok) {
        this(aApp);
        txtGodina.setText(String.valueOf(aGodina));
        txtSifrak.setText(String.valueOf(aSifrak));
        txtOtprem.setText(String.valueOf(aBrdok));
        // Runs the customer name lookup so the label next to the code is filled without the field
        // ever being focused.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
    }

    /** As above, in warehouse aSifras (id aSklaid). */
    public KnjiznaFaktura(Application aApp, int aGodina, int aSifrak, int aBrdok, int aSklaid, int aSifras) {
        this(aApp, aGodina, aSifrak, aBrdok);
        // Only a starting value: unosIspravanDo and citanje recompute sklaid from the warehouse
        // code on screen.
        sklaid = aSklaid;
        txtSifras.setText(String.valueOf(aSifras));
        NazivPoKljucuListener.odreagujZa(txtSifras);
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtGodina = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtGodina.setDocument(new NumberDocument(4));
        txtGodina.addFocusListener(new ProveraUnosaListener(this));

        txtBrdok = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtBrdok.setDocument(new NumberDocument(9));
        txtBrdok.addFocusListener(new ProveraUnosaListener(this));

        txtDatum = SwingUtil.createSelectAllTextField(80, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

        txtSifrak = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(300);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application, potvrda));

        txtOtprem = SwingUtil.createSelectAllTextField(100, true);
        txtOtprem.setDocument(new StringDocument(20));
        txtOtprem.addFocusListener(new ProveraUnosaListener(this));

        txtRbr = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtRbr.setDocument(new NumberDocument(6));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));

        txtOpis = SwingUtil.createSelectAllTextField(300, true);
        txtOpis.setDocument(new StringDocument(100));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        txtJm = SwingUtil.createSelectAllTextField(45, true);
        txtJm.setDocument(new StringDocument(5));
        txtJm.addFocusListener(new ProveraUnosaListener(this));

        txtKol = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtKol.setDocument(new NumberDocument(9, 3));
        txtKol.addFocusListener(new ProveraUnosaListener(this));

        txtCena = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
        txtCena.setDocument(new NumberDocument(12, 4));
        txtCena.addFocusListener(new ProveraUnosaListener(this));

        txtPdv = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPdv.setDocument(new NumberDocument(3, 2));
        txtPdv.addFocusListener(new ProveraUnosaListener(this));

        txtVred = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtIznospor = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        // From Pdv, focus jumps to the first button and skips the read-only value and tax fields,
        // which the user never types into.
        txtPdv.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        // Six rows: warehouse and year, number/date/invoice, customer, Rbr and description, then
        // unit/quantity/price/rate, then the computed value and tax.
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 90));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel("Godina:", 50));
        row.add(txtGodina);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj:", 90));
        row.add(txtBrdok);
        row.add(SwingUtil.createJLabel("Datum:", 50));
        row.add(txtDatum);
        row.add(SwingUtil.createJLabel("Po računu:", 70));
        row.add(txtOtprem);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 90));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr:", 90));
        row.add(txtRbr);
        row.add(SwingUtil.createJLabel("Opis:", 40));
        row.add(txtOpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Jm:", 90));
        row.add(txtJm);
        row.add(SwingUtil.createJLabel("Kol:", 35));
        row.add(txtKol);
        row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 45));
        row.add(txtCena);
        row.add(SwingUtil.createJLabel("Pdv %:", 45));
        row.add(txtPdv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 90));
        row.add(txtVred);
        row.add(SwingUtil.createJLabel("Porez:", 45));
        row.add(txtIznospor);
        content.add(row);
        aContainer.add(content);
    }

    public void onShow() {
        // Rbr must stay the first column, because onItemSelect reads the selected line's number
        // from column 0. The price and value headers come from Nazivi, so they are referred to
        // only by position.
        String sql = "SELECT KO.RBR AS Rbr, KO.OPIS AS Opis, KO.JM AS Jm, KO.KOL AS Kol, KO.CENA AS "
                + Nazivi.Cijena(false) + ", KO.PDV AS Pdv, KO.VRED AS " + Nazivi.Vrijed(false) + ", KO.IZNOSPOR AS Porez "
                + "FROM knjizna_fakt AS KO WHERE KO.SKLAID=? AND KO.GODINA=? AND KO.BRDOK=? ORDER BY KO.RBR";
        ArrayList<Object> params = new ArrayList<Object>();
        // The parameters follow the order of the placeholders: SKLAID, GODINA, BRDOK.
        params.add(sklaid);
        params.add(godina);
        params.add(brdok);
        mdlSpisak.setQuery(sql, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // If the query produced no columns there is nothing to size, so the base configuration is
        // skipped as well.
        if (mdlSpisak.getColumnCount() == 0)
            return;
        SwingUtil.setColumn(tblSpisak, "Rbr", 40, 50, 60);
        SwingUtil.setColumn(tblSpisak, "Opis", 150, 300, 500);
        super.configureTable();
    }

    /** Line value: quantity times price, to two decimals. */
    public static double vrijednost(double aKol, double aCena) {
        // For example, 2.5 × 3.333 = 8.3325, which becomes 8.33.
        return NumberUtil.round(aKol * aCena, 2);
    }

    /** Tax of a line: value times the rate in percent, to two decimals. */
    public static double porez(double aVred, double aPdv) {
        // For example, 8.33 × 17 / 100 = 1.4161, which becomes 1.42.
        return NumberUtil.round(aVred * aPdv / 100, 2);
    }

    public void saEkrana() {
        // An empty or non-numeric entry becomes 0, and unosIspravanDo treats 0 as missing for the
        // warehouse, year, number, Rbr and quantity.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        brdok = NumberUtil.strToIntDef(txtBrdok.getText().trim(), 0);
        // A null datum is what the validation reports as a missing date.
        datum = Util.strToDate(txtDatum.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        otprem = txtOtprem.getText().trim();
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        jm = txtJm.getText().trim();
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0d);
        cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0d);
        pdv = NumberUtil.strToDoubleDef(txtPdv.getText().trim(), 0d);
        // Value and tax are always derived from the current quantity, price and rate, then shown
        // in the read-only fields. This means upis stores them consistent with the screen.
        vred = vrijednost(kol, cena);
        iznospor = porez(vred, pdv);
        txtVred.setText(NumberUtil.formatNumber(vred).trim());
        txtIznospor.setText(NumberUtil.formatNumber(iznospor).trim());
    }

    public void naEkran() {
        // The header fields are overwritten only for a found line. When nothing is found they keep
        // what was typed, so a new line inherits the note's date, customer and invoice number.
        if (slogPronadjen) {
            txtDatum.setText(datum != null ? Util.formatDate(datum) : "");
            txtSifrak.setText(String.valueOf(sifrak));
            txtOtprem.setText(otprem);
            NazivPoKljucuListener.odreagujZa(txtSifrak);
        }
        txtOpis.setText(slogPronadjen ? opis : "");
        txtJm.setText(slogPronadjen ? jm : "");
        // String.valueOf prints the raw double, for example "2.5", while the computed fields use
        // formatNumber.
        txtKol.setText(slogPronadjen ? String.valueOf(kol) : "");
        txtCena.setText(slogPronadjen ? String.valueOf(cena) : "");
        txtPdv.setText(slogPronadjen ? String.valueOf(pdv) : "");
        txtVred.setText(slogPronadjen ? NumberUtil.formatNumber(vred).trim() : "");
        txtIznospor.setText(slogPronadjen ? NumberUtil.formatNumber(iznospor).trim() : "");
    }

    /** Warehouse id for the code on screen, 0 when there is none. */
    private int nadjiSklaid() {
        // Looks up the warehouse by company and code. The conditions added here are consumed by
        // the readTab call that follows.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // An empty result gives 0, which unosIspravanDo reports as an invalid warehouse.
        return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
    }

    /**
     * The checks follow field order and return true as soon as the control being left is reached.
     * For example, leaving Broj checks the warehouse and year, then passes the number field to
     * PrviSlobodanBrojListener with a filter on that warehouse and year.
     */
    public boolean unosIspravanDo(Component aControl) {
        // The warehouse field itself is not checked when it is left. The next field's check
        // catches a bad code.
        if (aControl == txtSifras)
            return true;
        saEkrana();
        // Recomputed on every call, so a sklaid given to the constructor is replaced by the ID for
        // the code on screen.
        sklaid = nadjiSklaid();
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtGodina)
            return true;
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        if (aControl == txtBrdok) {
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(sklaid);
            paramsDok.add(godina);
            PrviSlobodanBrojListener.pronadji(txtBrdok, "knjizna_fakt", "BRDOK", " where SKLAID=? AND GODINA=? ", paramsDok);
            return true;
        }
        if (brdok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj.");
            SwingUtil.setFocusTo(txtBrdok, true);
            return false;
        }
        // Once the warehouse, year and number are valid, the list is reloaded so the user sees the
        // lines already on this note.
        onShow();
        if (aControl == txtDatum)
            return true;
        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }
        // The customer is checked only after the invoice field, matching the focus order from
        // Datum through Po računu to Komitent.
        if (aControl == txtOtprem || aControl == txtSifrak)
            return true;
        // When Opcije.komtpred is on, customer codes are matched within the current company.
        // Otherwise the code alone selects the customer.
        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rsk = readTab("komt");
        // komtid is set only here, so upis relies on a full validation having run before it.
        komtid = rsk.isEmpty() ? 0 : rsk.getIntAtCol("ID");
        if (komtid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (aControl == txtRbr) {
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(sklaid);
            paramsRbr.add(godina);
            paramsRbr.add(brdok);
            // Line numbers are looked up within one note: same warehouse, year and number.
            PrviSlobodanBrojListener.pronadji(txtRbr, "knjizna_fakt", "RBR", " where SKLAID=? AND GODINA=? AND BRDOK=? ", paramsRbr);
            return true;
        }
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Rbr.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Only the quantity is required among the line fields. A zero price or rate is accepted
        // and gives a zero value or tax.
        if (aControl == txtOpis || aControl == txtJm || aControl == txtKol || aControl == txtCena)
            return true;
        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        return true;
    }

    public boolean citanje() {
        saEkrana();
        sklaid = nadjiSklaid();
        // A line is identified by all four key columns. The same key is used again in upis and
        // brisanje.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("knjizna_fakt");
        slogPronadjen = !rs.isEmpty();
        if (slogPronadjen) {
            datum = rs.getDateAtCol("DATUM");
            otprem = rs.getStringAtCol("OTPREM");
            opis = rs.getStringAtCol("OPIS");
            jm = rs.getStringAtCol("JM");
            kol = rs.getDoubleAtCol("KOL");
            cena = rs.getDoubleAtCol("CENA");
            pdv = rs.getDoubleAtCol("PDV");
            vred = rs.getDoubleAtCol("VRED");
            iznospor = rs.getDoubleAtCol("IZNOSPOR");
            // The stored KOMTID is turned back into the customer code for the screen. If no
            // customer row matches, sifrak becomes 0.
            int id = rs.getIntAtCol("KOMTID");
            dodajUslov("ID", id);
            CursorTableModel rsk = readTab("komt");
            sifrak = rsk.isEmpty() ? 0 : rsk.getIntAtCol("SIFRA");
        }
        // The list is reloaded whether or not the line was found.
        onShow();
        return slogPronadjen;
    }

    public boolean upis() {
        // saEkrana runs first so the stored value and tax are recomputed from the screen. komtid,
        // however, still comes from the last validation.
        saEkrana();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        dodajUslov("RBR", rbr);
        dodajUpis("KOMTID", komtid);
        dodajUpis("DATUM", datum);
        // The note's date is written into both date columns.
        dodajUpis("DATUM_FAKTURE", datum);
        dodajUpis("OTPREM", otprem);
        dodajUpis("OPIS", opis);
        dodajUpis("JM", jm);
        dodajUpis("KOL", kol);
        dodajUpis("CENA", cena);
        dodajUpis("PDV", pdv);
        dodajUpis("VRED", vred);
        dodajUpis("IZNOSPOR", iznospor);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        return insertTab("knjizna_fakt");
    }

    public boolean brisanje() {
        // saEkrana is not called here, so the key is the one left by the most recent citanje,
        // validation or upis.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        dodajUslov("RBR", rbr);
        return deleteTab("knjizna_fakt");
    }

    public void posleUspeleAkcije() {
        onShow();
        // With slogPronadjen false, naEkran clears only the line fields and keeps the header for
        // the next line.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtRbr, true);
        // Runs the Rbr step of the validation so the number field is filled for the next line.
        unosIspravanDo(txtRbr);
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is Rbr according to the column order in onShow.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // In edit mode the cursor moves to the description. Otherwise SviPodaciZaSifruListener is
        // triggered on the description field.
        if (aEditMode)
            SwingUtil.setFocusTo(txtOpis, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtOpis);
    }
}
