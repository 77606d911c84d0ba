/*
 * Loads one web-shop order from the configured site as JSON into an in-memory table, lets the
 * operator edit its items, and writes it to the promet and promets tables as a warehouse document.
 * onShow fetches the order and prices each line from the nomen, porez and lager tables and
 * Procedure.cenaNomen. unosIspravanDo, upis and brisanje edit rows in ctm_podaci. The
 * three-argument printPressed checks stock, writes the document, optionally updates a cash
 * customer's balance, notifies the site and opens the posted document. Each database lookup or
 * write depends on the dodajUslov and dodajUpis calls made just before its readTab, findCol or
 * insertTab.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.JSONread;
import com.pellevex.basetools.ui.Ping;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.json.JSONArray;

public class PrikazZaKnjizenjeRacuna extends PrometFrame {
    public static final String SQL_LIST = ""; //$NON-NLS-1$
    private JTextField txtSkla;
    private JTextField txtSklaNaziv;
    private JTextField txtSklaVrsta;
    private JTextField txtDatum;
    private JTextField txtSifraNNaziv;
    private JTextField txtSifraK;
    private JTextField txtSifraKNaziv;
    private JTextField txtRbr;
    private JTextField txtSifraN;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtIznos;
    private JTextField txtZalihe;
    private JTextField txtRadiFocus;
    private JTextField txtSaldo;
    private JTextField txtBrDok;

    // kasa kupac
    private JTextField txtSifraKupac;
    private JTextField txtSifraKupacNatpis;
    private JTextField txtBarKod;
    private JTextField txtKupacSaldo;

    /**
     * Compared with 5. At 5 the customer balance query also subtracts rabat_iznos amounts, and the
     * per-row customer balance posting is skipped; any other value uses the plain kupacpromet sum.
     */
    private double kasaKupacKredit = 0;
    /**
     * True only when the KASA_KUPAC option value is exactly 3. The barcode field then gets no
     * lookup listeners, and the customer balance and discount steps are skipped.
     */
    private boolean opcijaKasaKupacObracun = false;
    private static final long serialVersionUID = 1L;
    /**
     * Web order number. It goes into the JSON request, into DOK of rows added by upis, into the
     * report as rpt_dok, and back to the site after posting.
     */
    private int dok = 0;
    /**
     * Order items, one row per line, in the column order built in onShow. The table view, the
     * total, the report and the posting all read from this model.
     */
    private CursorTableModel ctm_podaci;
    /**
     * Opened in onShow only so it can be disconnected in the finally block; the JSON itself is
     * read through JSONread.
     */
    private HttpURLConnection urlConnection = null;
    private JSONArray json;

    /**
     * Warehouse code (SIFRA), as opposed to sklaid, which is its database ID. printPressed and the
     * frames opened after posting use the code.
     */
    private int sifraS = 0;
    /**
     * Warehouse type letter. V selects wholesale output (IZ), M selects retail posting, and M or Q
     * mark prices as VAT-inclusive.
     */
    private String vrsta_skla;
    private int sklaid = 0;
    private Date datum = null;

    private int komtid = 0;
    private int sifrak = 0;
    /**
     * ID of the linked warehouse (VEZNOID). When it is non-zero, that warehouse's stock is added
     * to the main warehouse's stock in every availability figure.
     */
    private int idVeznogSkladista = 0;
    private int godina = 0;

    // kasa kupac
    private int kupacId = 0;

    /**
     * Current item values, filled by saEkrana, citanjeStavke and the validation steps, and
     * consumed by upis.
     */
    private int rbr = 0;
    private int sifran = 0;
    private double kol = 0, cena = 0, iznos = 0, zalihe = 0;
    /**
     * Item ID that unosIspravanDo resolves from the typed code; upis uses it for the tax lookup
     * and the NOMENID column.
     */
    private int nomenid = 0;
    /**
     * True when the warehouse's PROSCENA value equals D, ignoring case.
     */
    boolean sklaProscena = false;

    /**
     * Document number found by PrviSlobodanBrojListener during posting; it is also sent to the
     * site and used to open the posted document.
     */
    private int brDok;
    /**
     * Customer code read from txtSifraKupac, only for retail warehouses with kasaKupac on.
     */
    private int sifraKupac = 0;
    private boolean kasaKupac = false;
    private double trenutniSaldoKupac = 0.0;
    /**
     * Discount amount of the row being posted. The retail branch computes it, and it is subtracted
     * when the customer's balance is raised.
     */
    private double iznosrab = 0.0;

    /**
     * Reads the warehouse by ID and the customer by company and code, sets today's date, then
     * loads the web order at once through onShow.
     */
    public PrikazZaKnjizenjeRacuna(Application aApp, int aDok, int aSklaid, int aSifraK) {
        super(aApp);
        setTitle("Knjiženje računa sa web sajta");

        // kasa kupac - da li je ukljucena opcija za kupca
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        // A KASA_KUPAC value of exactly 3 sets the calculation-mode flag.
        opcijaKasaKupacObracun = (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3);

        dok = aDok;
        godina = Procedure.godina_preduzeca;
        sklaid = aSklaid;
        // If no warehouse matches, the code becomes 0, the type is empty and PROSCENA is false. An
        // empty vrsta_skla then matches none of the type checks.
        dodajUslov("ID", aSklaid);
        CursorTableModel rs = readTab("skla");
        sifraS = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        sklaProscena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")) ? true : false;
        // The text fields are used here without being created in this constructor, so they must
        // already exist when super(aApp) returns.
        txtSkla.setText(sifraS + "");
        // In wholesale warehouses the customer barcode cannot be typed into or focused.
        if (kasaKupac && vrsta_skla.equalsIgnoreCase("V")) {
            txtBarKod.setEditable(false);
            txtBarKod.setFocusable(false);
        }
        // Runs the name lookups registered on txtSkla for the code just set, so the name and type
        // fields fill without the field ever being focused.
        NazivPoKljucuListener.odreagujZa(txtSkla);

        sifrak = aSifraK;
        // komtid becomes 0 when no customer matches the company and code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        txtSifraK.setText(sifrak + "");
        NazivPoKljucuListener.odreagujZa(txtSifraK);

        datum = new Date();
        txtDatum.setText(Util.formatDate(datum));

        SwingUtil.setFocusTo(txtDatum, true);
        SwingUtil.setFocusTo(txtSifraK, true);
        // Because onShow runs here, the order is fetched while the frame is being built, before
        // pack sizes it.
        onShow();
        pack();
    }

    /**
     * Finds the row whose RBR equals the typed number and copies its values into the item fields.
     * There is no break, so the last matching row wins. With no match, stavkaPronadjena stays
     * false and the fields keep the values saEkrana just read. Always returns true.
     */
    public boolean citanjeStavke() {
        saEkrana();
        stavkaPronadjena = false;
        for (int i = 0; i < ctm_podaci.getRowCount(); i++) {
            if (ctm_podaci.getIntAtCol(i, "RBR") == rbr) {
                stavkaPronadjena = true;
                sifran = stavkaPronadjena ? ctm_podaci.getIntAtCol(i, "SIFRA") : 0;
                kol = stavkaPronadjena ? ctm_podaci.getDoubleAtCol(i, "KOLICINA") : 0;
                cena = stavkaPronadjena ? ctm_podaci.getDoubleAtCol(i, "MALCEN") : 0;
                iznos = stavkaPronadjena ? ctm_podaci.getDoubleAtCol(i, "IZNOS") : 0;
                zalihe = stavkaPronadjena ? ctm_podaci.getDoubleAtCol(i, "ZALIHE") : 0;
            }
        }
        return true;
    }

    /**
     * Copies the clicked row's RBR into txtRbr, then runs the CitanjaPoRbrListener logic for
     * txtSifraN, the same listener registered on that field, so the item fields show the selected
     * row.
     */
    @Override
    public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) {
        txtRbr.setText(ctm_podaci.getIntAtCol(aRow, "RBR") + "");
        CitanjaPoRbrListener.odreagujZa(txtSifraN);
        super.onItemSelect(aRow, aColumnName, aEditMode);
    }

    public boolean citanjeTab2() {
        return false;
    }

    protected void initComponents() {
        // The options are read here as well because the set of customer fields built below depends
        // on them.
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        opcijaKasaKupacObracun = (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3);

        txtSkla = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtSklaNaziv = SwingUtil.createReadOnlyTextField(140);
        txtSklaVrsta = SwingUtil.createReadOnlyTextField(15);

        // The warehouse field feeds two lookup listeners, which take the table, key column and
        // result column, plus a browse key and validation on focus.
        txtSkla.setDocument(new NumberDocument(3));
        txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNaziv, "SKLA", "SIFRA", "NAZIV"));
        txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
        txtSkla.addFocusListener(new ProveraUnosaListener(this));

        txtDatum = SwingUtil.createSelectAllTextField(78, true, SwingConstants.RIGHT);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

        // kasa kupac
        if (kasaKupac) {
            txtBarKod = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
            txtBarKod.setDocument(new NumberDocument(16));
            txtBarKod.addFocusListener(new ProveraUnosaListener(this));

            txtSifraKupac = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
            // In calculation mode (option value 3) the barcode gets none of the three lookups and
            // no browse key, so the customer code, name and balance stay blank.
            if (!opcijaKasaKupacObracun) {
                txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod, txtSifraKupac, "KUPAC", "BARKOD", "SIFRA", "SIFRAP", Procedure.sifra_preduzeca));
            }
            txtSifraKupacNatpis = SwingUtil.createReadOnlyTextField(278);
            if (!opcijaKasaKupacObracun) {
                txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod, txtSifraKupacNatpis, "KUPAC", "BARKOD", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
            }
            if (!opcijaKasaKupacObracun) {
                txtBarKod.addKeyListener(KeyListeners.browseKupci(txtBarKod, application));
            }
            txtKupacSaldo = SwingUtil.createReadOnlyTextField(80);
            if (!opcijaKasaKupacObracun) {
                txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod, txtKupacSaldo, "KUPAC", "BARKOD", "SALDO", "SIFRAP", Procedure.sifra_preduzeca));
            }
        }

        txtRbr = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtRbr.setDocument(new NumberDocument(3));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));

        txtSifraN = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtSifraNNaziv = SwingUtil.createReadOnlyTextField(270, SwingConstants.LEFT);
        txtSifraN.setDocument(new NumberDocument(9));
        txtSifraN.addFocusListener(new ProveraUnosaListener(this));
        txtSifraN.addFocusListener(new NazivPoKljucuListener(txtSifraN, txtSifraNNaziv, "NOMEN", "SIFRA", "NAZIV"));
        // The item browse key gets potvrda in addition to the field and the application.
        txtSifraN.addKeyListener(KeyListeners.browseNomen(txtSifraN, application, potvrda));
        // Leaving the item code field also runs CitanjaPoRbrListener, the same logic onItemSelect
        // triggers.
        txtSifraN.addFocusListener(new CitanjaPoRbrListener(this));

        txtSifraK = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtSifraK.setDocument(new NumberDocument(6));
        txtSifraK.addFocusListener(new ProveraUnosaListener(this));
        txtSifraKNaziv = SwingUtil.createReadOnlyTextField(140);
        txtSifraK.addFocusListener(new NazivPoKljucuListener(txtSifraK, txtSifraKNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtSifraK.addKeyListener(KeyListeners.browseKomt(txtSifraK, application));

        txtKol = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKol.setDocument(new NumberDocument(6, 3));
        txtKol.addFocusListener(new ProveraUnosaListener(this));

        // A one-column field placed after quantity. Reaching it makes unosIspravanDo compute the
        // line amount, and focus then moves on to the first button in pnlButtons.
        txtRadiFocus = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFocus.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFocus.setNextFocusableComponent(pnlButtons.getComponent(0));

        // Price, amount, stock, total and document number are read-only. Validation and posting
        // fill them, and saEkrana reads only the price back.
        txtCena = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
        txtIznos = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
        txtZalihe = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
        txtSaldo = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
        txtBrDok = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
    }

    /**
     * One row holding a print action button, a wide caption and the total that podesiSaldo
     * computes.
     */
    protected void layoutComponentsSaldo(Container container) {
        JPanel content = createGridPane(1, 4);
        JPanel row = createFlowPane();
        row.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));
        row.add(SwingUtil.createJLabel("Ukupno:", 500));
        row.add(txtSaldo);

        content.add(row);
        container.add(content);
    }

    /**
     * Builds the header row, a customer row when kasaKupac is on, then item captions above the
     * item fields in the same order, so each caption sits over its field.
     */
    protected void layoutComponentsUnos(Container container) {
        // 0 - grid
        JPanel content = createGridPane(0, 1);
        // 0 - zaglavlje
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 55));
        row.add(txtSkla);
        row.add(txtSklaNaziv);
        row.add(txtSklaVrsta);
        row.add(SwingUtil.createJLabel("Datum:", 57));
        row.add(txtDatum);
        row.add(SwingUtil.createJLabel("Komitent:", 57));
        row.add(txtSifraK);
        row.add(txtSifraKNaziv);
        content.add(row);

        // kasa kupac - podaci o kupcu
        if (kasaKupac) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Kupac:", 55));
            row.add(txtBarKod);
            row.add(txtSifraKupac);
            row.add(txtSifraKupacNatpis);
            row.add(SwingUtil.createJLabel("Saldo:", 50));
            row.add(txtKupacSaldo);
            content.add(row);
        }
        // 0 - stavke
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Red", txtRbr));
        row.add(SwingUtil.createJLabel("Šifra", txtSifraN));
        row.add(SwingUtil.createJLabel("Naziv", txtSifraNNaziv, SwingConstants.LEFT));
        row.add(SwingUtil.createJLabel("Kol.", txtKol));
        row.add(SwingUtil.createJLabel(" ", txtRadiFocus));
        row.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtCena));
        row.add(SwingUtil.createJLabel("Iznos", txtIznos));
        row.add(SwingUtil.createJLabel("Lager", txtZalihe));
        content.add(row);
        // 1 - stavke 1
        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtSifraN);
        row.add(txtSifraNNaziv);
        row.add(txtKol);
        row.add(txtRadiFocus);
        row.add(txtCena);
        row.add(txtIznos);
        row.add(txtZalihe);
        content.add(row);
        container.add(content);
    }

    /**
     * Shows the item found by citanjeStavke, or clears the fields when stavkaPronadjena is false,
     * then runs the name lookup again for the code now shown.
     */
    public void naEkranStavku() {
        txtSifraN.setText(stavkaPronadjena ? sifran + "" : "");
        txtKol.setText(stavkaPronadjena ? kol + "" : "");
        txtCena.setText(stavkaPronadjena ? cena + "" : "");
        txtIznos.setText(stavkaPronadjena ? iznos + "" : "");
        txtZalihe.setText(stavkaPronadjena ? zalihe + "" : "");
        NazivPoKljucuListener.odreagujZa(txtSifraN);
    }

    public void naEkranTab2() {
    }

    @Override
    public void deletePressed(Component aControl) {
        // A delete only goes ahead for a row that exists and after the user confirms it;
        // superclass handling follows.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        if (!SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"")) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Removes only the first row with the screen's RBR, then rebinds the model and recomputes the
     * total. Remaining rows keep their numbers, and the next number is still taken from the last
     * row. Returns false.
     */
    public boolean brisanje() {
        saEkrana();
        for (int i = 0; i < ctm_podaci.getRowCount(); i++) {
            if (ctm_podaci.getIntAtCol(i, "RBR") == rbr) {
                ctm_podaci.removeRow(i);
                break;
            }
        }
        configureTable();
        podesiSaldo();
        return false;
    }

    @Override
    public boolean citanje() {
        return false;
    }

    public void naEkran() {
    }

    /**
     * Blank or non-numeric entries become 0 through the Def helpers. datum can become null, which
     * unosIspravanDo rejects. cena is parsed from the read-only price field, so it holds whatever
     * validation last displayed. iznos and zalihe are not read here; they keep the values set
     * during validation.
     */
    @Override
    public void saEkrana() {
        sifraS = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText());
        sifrak = NumberUtil.strToIntDef(txtSifraK.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        sifran = NumberUtil.strToIntDef(txtSifraN.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);

        // The customer code is read only for retail warehouses with kasaKupac on.
        if (kasaKupac && vrsta_skla.equalsIgnoreCase("M")) {
            sifraKupac = NumberUtil.strToIntDef(txtSifraKupac.getText().trim(), 0);
        }
    }

    /**
     * Updates the row with the same RBR, or else appends a new one. For an existing row only
     * KOLICINA and IZNOS change, with IZNOS equal to quantity times the row's MALCEN; for example
     * 4 x 2.50 gives 10.00. Its cost and tax columns keep their earlier values.
     */
    public boolean upis() {
        saEkrana();
        for (int i = 0; i < ctm_podaci.getRowCount(); i++) {
            if (ctm_podaci.getIntAtCol(i, "RBR") == rbr) {
                ctm_podaci.setValueAt(kol, i, "KOLICINA");
                ctm_podaci.setValueAt(NumberUtil.round(kol * ctm_podaci.getDoubleAtCol(i, "MALCEN"), 2), i, "IZNOS");
                configureTable();
                return true;
            }
        }
        // Hidden columns are filled the same way as for rows loaded in onShow.
        dodajUslov("ID", nomenid);
        // Reads the item by nomenid to get its tax ID, then the tax rate. Either one falls back to
        // 0 when not found.
        CursorTableModel rsN = readTab("nomen");
        int porezid = !rsN.isEmpty() ? rsN.getIntAtCol("POREZID") : 0;
        dodajUslov("ID", porezid);
        rsN = findCol("porez", "PROCENAT");
        // The rate counts only when Procedure.pred_pdv is on; otherwise VAT and its amount stay 0.
        double pdv = Procedure.pred_pdv && !rsN.isEmpty() ? rsN.getDoubleAtCol("PROCENAT") : 0;
        boolean maloprodaja = "M".equals(vrsta_skla) || "Q".equals(vrsta_skla);
        // Retail amounts include VAT and wholesale amounts do not. For example, 117 at 17 percent
        // gives 117*17/117 = 17.0000 in retail, and 100 at 17 percent gives 17.0000 in wholesale.
        double izpdv = NumberUtil.round(iznos * pdv / (maloprodaja ? pdv + 100.0 : 100.0), 4);
        // Procedure.pom_nabavna_cena holds the result of the most recent cenaNomen call, made when
        // validation reached txtKol. When it is 0, the cost becomes the net amount per unit; for
        // example (117 - 17) / 2 = 50.000.
        double nabcen = Procedure.pom_nabavna_cena != 0 ? Procedure.pom_nabavna_cena : NumberUtil.round((iznos - (maloprodaja ? izpdv : 0)) / kol, 3);
        double nabiznos = NumberUtil.round(nabcen * kol, 2);
        // Margin amount and margin percent over cost, both 0 when cena is 0. With iznos 117, izpdv
        // 17 and nabiznos 80 the margin amount is 20 and the percent is 25.
        double iznrazd = cena != 0 ? iznos - nabiznos - (maloprodaja ? izpdv : 0) : 0.0;
        double razcen = cena != 0 ? iznrazd * 100 / nabiznos : 0.0;
        // Values must follow the column order declared in onShow.
        Vector<Object> red = new Vector<>();
        red.add(rbr);
        red.add(dok);
        red.add("");
        red.add(sifran);
        red.add(txtSifraNNaziv.getText());
        red.add(kol);
        red.add(cena);
        red.add(iznos);
        red.add(zalihe);
        red.add(nomenid);
        red.add(nabcen);
        red.add(nabiznos);
        red.add(izpdv);
        red.add(porezid);
        red.add(pdv);
        red.add(razcen);
        red.add(iznrazd);
        ctm_podaci.addRow(red);
        configureTable();
        return true;
    }

    @Override
    public void onShow() {
        // This order sets the position of every value in the vectors built below and in upis. RBR
        // must stay first, because unosIspravanDo reads column 0 to number the next item.
        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("DOK");
        kolone.add("MP_VP");
        kolone.add("SIFRA");
        kolone.add("NAZIV");
        kolone.add("KOLICINA");
        kolone.add("MALCEN");
        kolone.add("IZNOS");
        kolone.add("ZALIHE");
        kolone.add("NOMENID");
        kolone.add("NABCEN");
        kolone.add("IZND");
        kolone.add("IZPDV");
        kolone.add("POREZID");
        kolone.add("PDV");
        kolone.add("RAZCEN");
        kolone.add("IZNRAZD");
        ctm_podaci = new CursorTableModel(kolone);
        // Site settings for the company. With no row, host and prenos are empty and the link has
        // no host.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        CursorTableModel ctm = readTab("prenos_sajt");
        boolean result = !ctm.isEmpty();
        String host = result ? "http://" + ctm.getStringAtCol("HOST") : "";
        String prenos = result ? ctm.getStringAtCol("PRENOS") : "";
        String link = host + "/json_narudzbe_dokument.php?dok=" + dok;
        dodajUslov("ID", sklaid);
        ctm = readTab("skla");
        // Linked warehouse ID, 0 when none; posting reuses it as well.
        idVeznogSkladista = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
        try {
            if (Ping.request(host.replace("http://www.", "").replace("http://", ""), 2)) {
                if (!host.equals("") && !prenos.equals("")) {
                    urlConnection = (HttpURLConnection) new URL(link).openConnection();
                    json = JSONread.readJsonFromUrl(link);

                    // An empty order ends the load with a notice and returns before the model is
                    // bound to the table; the finally block still runs.
                    if (json.length() == 0) {
                        urlConnection.disconnect();
                        SwingUtil.prikaziObavjestenje(this, "Nema podataka za prijem!");
                        return;
                    }
                    double izpdv, nabcen, nabiznos, iznrazd, razcen, ukupno, pdv;
                    double zalihe = 0;
                    // Each JSON line becomes one row, numbered from 1 in array order. dok, kol and
                    // zalihe are locals here that shadow the fields, but cena is the field itself,
                    // so it ends up holding the last line's price.
                    for (int i = 0; i < json.length(); i++) {
                        izpdv = 0;
                        nabcen = 0;
                        nabiznos = 0;
                        iznrazd = 0;
                        razcen = 0;
                        ukupno = 0;
                        int dok = json.getJSONObject(i).getInt("dok");
                        String mp_vp = json.getJSONObject(i).getString("mp_vp");
                        int sifraN = json.getJSONObject(i).getInt("proizvod_sifra");
                        String nazivN = json.getJSONObject(i).getString("proizvod_naziv");
                        double kol = json.getJSONObject(i).getDouble("kolicina");

                        // The company filter on nomen applies only when Opcije.nomenpred is on.
                        if (Opcije.nomenpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        dodajUslov("SIFRA", json.getJSONObject(i).getInt("proizvod_sifra"));
                        CursorTableModel rs = readTab("nomen");
                        int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        int porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
                        dodajUslov("ID", porezid);
                        rs = findCol("porez", "PROCENAT");
                        pdv = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;
                        dodajUslov("SKLAID", sklaid);
                        dodajUslov("NOMENID", nomenid);
                        rs = readTab("lager");
                        // Available stock is KOLUL minus KOLIZ minus KOLREZ, rounded to 3 places,
                        // or 0 with no lager row; for example 10 - 4 - 1 = 5.
                        zalihe = !rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;

                        // ako se radi o veznom skladistu bitno je pronaci i
                        // lager tog drugog skladista
                        if (idVeznogSkladista != 0) {
                            dodajUslov("SKLAID", idVeznogSkladista);
                            dodajUslov("NOMENID", nomenid);
                            rs = readTab("lager");
                            // The linked warehouse's stock is added to the main figure. If the
                            // linked warehouse has no lager row, the total becomes 0 rather than
                            // the main warehouse's stock alone.
                            zalihe = !rs.isEmpty() ? NumberUtil.round(zalihe + rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                        }

                        // cenaNomen leaves its results in Procedure.pom_nabavna_cena and
                        // pom_prodajna_cena, which are read right after.
                        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                        nabcen = Procedure.pom_nabavna_cena;
                        cena = Procedure.pom_prodajna_cena;
                        ukupno = NumberUtil.round(Procedure.pom_prodajna_cena * kol, 2);
                        // Retail and Q prices include VAT, so the VAT share is
                        // ukupno*pdv/(pdv+100); other types add it on top. For example, 117 at 17
                        // gives 17.0000, and 100 at 17 gives 17.0000. Without pred_pdv, both the
                        // rate and the amount are 0.
                        if (Procedure.pred_pdv) {
                            if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                                izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100.0), 4);
                            } else {
                                izpdv = NumberUtil.round(ukupno * pdv / 100.0, 4);
                            }
                        } else {
                            izpdv = 0;
                            pdv = 0;
                        }

                        // When no purchase price is on record, cost per unit is the net line
                        // amount divided by quantity: (117 - 17) / 2 = 50.000 in retail, or ukupno
                        // / kol otherwise. The margin percent here is taken over the cost amount.
                        if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                            if (nabcen == 0) {
                                nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                            }
                            nabiznos = NumberUtil.round(nabcen * kol, 2);
                            iznrazd = cena != 0 ? ukupno - nabiznos - izpdv : 0.0;
                            razcen = cena != 0 ? iznrazd * 100 / nabiznos : 0.0;
                        } else {
                            if (nabcen == 0) {
                                nabcen = NumberUtil.round(ukupno / kol, 3);
                            }
                            nabiznos = NumberUtil.round(nabcen * kol, 2);
                            iznrazd = cena != 0 ? ukupno - nabiznos : 0.0;
                            razcen = cena != 0 ? iznrazd * 100 / nabiznos : 0.0;
                        }

                        Vector<Object> red = new Vector<>();
                        red.add(i + 1);
                        red.add(dok);
                        red.add(mp_vp);
                        red.add(sifraN);
                        red.add(nazivN);
                        red.add(kol);
                        red.add(cena);
                        red.add(ukupno);
                        red.add(zalihe);
                        red.add(nomenid);
                        red.add(nabcen);
                        // The IZND column gets cost times quantity rounded to 2, the same value as
                        // nabiznos.
                        red.add(NumberUtil.round(nabcen * kol, 2));
                        red.add(izpdv);
                        red.add(porezid);
                        red.add(pdv);
                        red.add(razcen);
                        red.add(iznrazd);
                        ctm_podaci.addRow(red);
                    }
                }
            }
            configureTable();
            podesiSaldo();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        } finally {
            // The connection opened above is released whether or not the load succeeded.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Binds ctm_podaci to the table and sets column widths; it stops early when the model has no
     * columns. Columns set to 0,0,0 carry the values that upis and posting need.
     */
    @Override
    protected void configureTable() {
        getTable().setModel(ctm_podaci);
        if (ctm_podaci.getColumnCount() == 0) {
            return;
        }
        getTable().setModel(ctm_podaci);
        SwingUtil.setColumn(tblSpisak, "RBR", 35, 40, 65);
        SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "MP_VP", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 45, 85);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 250, 650);
        SwingUtil.setColumn(tblSpisak, "KOLICINA", 45, 50, 85);
        SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.CIJENA(false), 45, 50, 85);
        SwingUtil.setColumn(tblSpisak, "IZNOS", 70, 75, 85);
        SwingUtil.setColumn(tblSpisak, "ZALIHE", 70, 75, 85);
        SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "RAZCEN", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNRAZD", 0, 0, 0);

        SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
        super.configureTable();
    }

    /**
     * Validates fields in screen order up to aControl. Each step first returns true when aControl
     * is the control it guards, so only earlier fields are checked. Some steps also load data for
     * the next field. The order is date, customer, barcode, item number, item code, quantity, then
     * txtRadiFocus. A failed check shows a message, focuses the field and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Reads the screen first so every check sees the current text.
        saEkrana();
        // Datum
        if (aControl == txtDatum) {
            return true;
        }
        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }
        // Komitent
        if (aControl == txtSifraK) {
            return true;
        }
        // Wholesale needs a customer code that resolved to a name. Other types only look up
        // komtid, and 0 is allowed there.
        if (vrsta_skla.equalsIgnoreCase("V")) {
            if (sifrak == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta!");
                SwingUtil.setFocusTo(txtSifraK, true);
                return false;
            }
            if (sifrak != 0 && txtSifraKNaziv.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
                SwingUtil.setFocusTo(txtSifraK, true);
                return false;
            }
        } else {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = findCol("komt", "ID");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }

        if (aControl == txtBarKod) {
            return true;
        }
        // Rbr
        if (aControl == txtRbr) {
            // kasa kupac
            if (kasaKupac && vrsta_skla.equalsIgnoreCase("M") && !opcijaKasaKupacObracun) {
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifraKupac);
                CursorTableModel rsK = readTab("kupac");
                kupacId = !rsK.isEmpty() ? rsK.getIntAtCol("ID") : 0;
                ArrayList<Object> paramsSaldoKupac = new ArrayList<>();
                paramsSaldoKupac.add(kupacId);
                String SQL_SALDO_KUPAC = "";
                // With value 5, the query sums this warehouse's kupacpromet balances minus its
                // rabat_iznos amounts, rounded to 2. Parameters follow the placeholders: kupacId,
                // sklaid, kupacId, sklaid. Otherwise it sums all kupacpromet SALDO values for the
                // customer.
                if (kasaKupacKredit == 5) {
                    paramsSaldoKupac.add(sklaid);
                    paramsSaldoKupac.add(kupacId);
                    paramsSaldoKupac.add(sklaid);
                    SQL_SALDO_KUPAC = "SELECT ROUND(SUM(T.SALDOKUPAC), 2) AS SALDOKUPAC FROM (SELECT COALESCE(KP.SALDO, 0) AS SALDOKUPAC FROM kupacpromet AS KP WHERE KP.KUPACID = ? AND KP.SKLAID = ? UNION ALL SELECT COALESCE(RI.IZNOS * (-1), 0) AS SALDOKUPAC FROM rabat_iznos AS RI WHERE RI.KUPACID = ? AND RI.SKLAID = ?) AS T";
                } else {
                    SQL_SALDO_KUPAC = "SELECT SUM(SALDO) AS SALDOKUPAC FROM kupacpromet KP WHERE KP.KUPACID=? ";
                }
                CursorTableModel rsSaldoKupac = DataCollector.vratiKursorZa(SQL_SALDO_KUPAC, paramsSaldoKupac);
                boolean resultSaldoKupac = !rsSaldoKupac.isEmpty();
                txtKupacSaldo.setText(resultSaldoKupac ? rsSaldoKupac.getDoubleAtCol("SALDOKUPAC") + "" : "");
            }
            // Proposes the last row's RBR plus one. For example, rows numbered 1, 2 and 5 give 6,
            // and an empty model gives 1. This depends on RBR being column 0.
            if (ctm_podaci.getRowCount() != 0) {
                txtRbr.setText((Integer.valueOf(ctm_podaci.getValueAt(ctm_podaci.getRowCount() - 1, 0).toString()) + 1) + ""); //$NON-NLS-1$
            } else {
                txtRbr.setText("1");
            }
            txtRbr.selectAll();
            txtRbr.requestFocus();
            return true;
        }
        // Past the item number step, a number of 0 is rejected.
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Šifra robe
        if (aControl == txtSifraN) {
            // Reaching the item code ties the article browse to this warehouse and year.
            KeyListeners.poveziBrowseArtikal(txtSifraN, application, sklaid, godina, potvrda);
            return true;
        }
        if (sifran == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla!");
            SwingUtil.setFocusTo(txtSifraN, true);
            return false;
        }
        // The item code must have resolved to a name through the lookup on txtSifraN.
        if (sifran != 0 && txtSifraNNaziv.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla!");
            SwingUtil.setFocusTo(txtSifraN, true);
            return false;
        }
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifran);
        // Resolves nomenid from the code, with the company filter when Opcije.nomenpred is on; 0
        // when not found.
        CursorTableModel rs = findCol("nomen", "ID");
        nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // Cena i zalihe
        if (aControl == txtKol) {
            // Reaching quantity loads the selling price and the stock, summed with the linked
            // warehouse the same way onShow does it, and displays both.
            Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
            dodajUslov("SKLAID", sklaid);
            dodajUslov("NOMENID", nomenid);
            CursorTableModel rs1 = readTab("lager");
            zalihe = !rs1.isEmpty() ? NumberUtil.round(rs1.getDoubleAtCol("KOLUL") - rs1.getDoubleAtCol("KOLIZ") - rs1.getDoubleAtCol("KOLREZ"), 3) : 0;
            // ako se radi o veznom skladistu bitno je pronaci i lager tog
            // drugog skladista
            if (idVeznogSkladista != 0) {
                dodajUslov("SKLAID", idVeznogSkladista);
                dodajUslov("NOMENID", nomenid);
                rs1 = readTab("lager");
                zalihe = !rs1.isEmpty() ? NumberUtil.round(zalihe + rs1.getDoubleAtCol("KOLUL") - rs1.getDoubleAtCol("KOLIZ") - rs1.getDoubleAtCol("KOLREZ"), 3) : 0;
            }

            txtZalihe.setText(zalihe + "");
            txtCena.setText(Procedure.pom_prodajna_cena + "");
            return true;
        }
        // Kol
        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (aControl == txtRadiFocus) {
            // The line amount is quantity times the price loaded at the quantity step, rounded to
            // 2; for example 3 x 2.49 = 7.47. Focus then moves to the first button.
            iznos = NumberUtil.round(kol * Procedure.pom_prodajna_cena, 2);
            txtIznos.setText(iznos + "");
            SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
            return true;
        }
        return true;
    }

    @Override
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(ctm_podaci, new String[]{"IZNOS"});
        // The total is the IZNOS column sum from Procedure.vratiSaldoZaKolone, rounded to 2 and
        // formatted.
        txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
    }

    /**
     * Prints the loaded order through report IzvNarudzbaWeb. It looks up the warehouse by company
     * and code, then the customer and its place, and builds the report parameters. StampaDialog
     * chooses the output, and cancelling it prints nothing.
     */
    @Override
    public void printPressed(Component aControl) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraS);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();

        Map<String, Object> paramsMap = new HashMap<>();

        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        // sklaid is replaced by this lookup's ID, or 0 when no warehouse matches, and later
        // posting uses that value.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The price caption depends on the warehouse type: V and W give VEL., M gives MAL., Q
        // gives MAL. with 2 appended, and P gives PROS.; any other type leaves it empty.
        String cenaw = "";
        if (vrsta_skladista.equalsIgnoreCase("V")) {
            cenaw = "VEL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("W")) {
            cenaw = "VEL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("M")) {
            cenaw = "MAL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("Q")) {
            cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
        }
        if (vrsta_skladista.equalsIgnoreCase("P")) {
            cenaw = "PROS." + Nazivi.CIJENA(false);
        }

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel komt = readTab("komt");
        komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
        String adresa = !komt.isEmpty() ? komt.getStringAtCol("ADRESA") : "";
        String naziv_komt = !komt.isEmpty() ? komt.getStringAtCol("NAZIV") : "";
        String identbroj = !komt.isEmpty() ? komt.getStringAtCol("IDENTBROJ") : "";
        String maticni = !komt.isEmpty() ? komt.getStringAtCol("MATICNI") : "";
        String pdvbroj = !komt.isEmpty() ? komt.getStringAtCol("PDVBROJ") : "";
        int mjesto = !komt.isEmpty() ? komt.getIntAtCol("MESTO") : 0;
        // The place is looked up by the customer's MESTO code, which is 0 when the customer was
        // not found.
        dodajUslov("SIFRA", mjesto);
        CursorTableModel mesto = readTab("mesto");
        int mjesto_sifra = !mesto.isEmpty() ? mesto.getIntAtCol("SIFRA") : 0;
        String mj_naziv = !mesto.isEmpty() ? mesto.getStringAtCol("NAZIV") : "";

        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", (result ? rs.getIntAtCol("SIFRA") : 0));
        paramsMap.put("naziv_skladista", (result ? rs.getStringAtCol("NAZIV") : ""));
        paramsMap.put("mjesto_skladista", (result ? rs.getStringAtCol("MJESTO") : ""));
        paramsMap.put("adresa_skladista", (result ? rs.getStringAtCol("ADRESA") : ""));
        paramsMap.put("identbroj_skladista", (result ? rs.getStringAtCol("IDENTBROJ") : ""));
        paramsMap.put("telefon_skladista", (result ? rs.getStringAtCol("TEL") : ""));

        paramsMap.put("adresa", adresa);
        paramsMap.put("naziv_komt", naziv_komt);
        paramsMap.put("identbroj", identbroj);
        paramsMap.put("maticni", maticni);
        paramsMap.put("pdvbroj", pdvbroj);
        paramsMap.put("mjesto_sifra", mjesto_sifra);
        paramsMap.put("mj_naziv", mj_naziv);
        paramsMap.put("komitent", sifrak);
        paramsMap.put("cenaw", cenaw);
        paramsMap.put("rpt_dok", dok);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvNarudzbaWeb", getTitle());
        if (!sd.execute()) {
            return;
        }
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        // The report's rows are the current contents of ctm_podaci.
        new PokreniReport("IzvNarudzbaWeb", ctm_podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }

    /**
     * Posts the loaded rows. It picks a free document number and stops if a header with that
     * number already exists. It drops or trims rows by available stock, writes header and item
     * rows for wholesale or retail, and updates a cash customer's balance when enabled. Then it
     * closes, notifies the site and opens the posted document. aName and aReport are not read.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        int prometid = 0;
        int redniBroj = 1; // broj stavki po prometu
        // Wholesale posts as output IZ; every other type posts as GR.
        String vrprom = vrsta_skla.equalsIgnoreCase("V") ? "IZ" : "GR";

        // Values must match the placeholders in the where clause: SKLAID, GODINA when
        // Opcije.viseGodina is on, VRPROM and PRSID.
        ArrayList<Object> paramsDok = new ArrayList<>();
        paramsDok.add(sklaid);
        if (Opcije.viseGodina) {
            paramsDok.add(godina);
        }
        paramsDok.add(vrprom);
        paramsDok.add(0);

        PrviSlobodanBrojListener.pronadji(txtBrDok, "PROMET", "DOK", " where SKLAID=? AND " + (Opcije.viseGodina ? " GODINA=? AND " : "") + " VRPROM=? AND PRSID=? ", paramsDok, "DOK");

        // The number found above is read back from txtBrDok, or 0 when it is blank.
        brDok = NumberUtil.strToIntDef(txtBrDok.getText().trim(), 0);

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brDok);
        dodajUslov("PRSID", 0);
        // An existing header with the same warehouse, year, type, number and PRSID 0 stops posting
        // before anything is written.
        CursorTableModel rs = readTab("promet");
        if (!rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi broj !");
            SwingUtil.setFocusTo(txtBrDok, true);
            return;
        }

        // provjerava se da li ima dovoljno lagera; ako ima stavka se
        // prebacuje na proknjizene, ako nema preskace se red
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(brDok);
        params.add(0);

        double lager_kolul, lager_koliz, lager_kolrez;

        // stavka ima manje na lageru od trazene kolicine
        boolean nedovoljnaZaliha;

        // za provjeru artikla
        CursorTableModel rs_nomen;

        // Collects the numbers, codes and names of rows not fully posted, shown once the loop
        // ends.
        String neproknjizeneStavke = "";

        // obrises iz ctm one koji se nece prebaciti na proknji
        for (int i = ctm_podaci.getRowCount() - 1; i >= 0; i--) {

            // lager glavnog skladista
            dodajUslov("SKLAID", sklaid);

            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }

            // The first pass walks rows from last to first, so removeRow does not shift rows not
            // yet visited. Stock is summed over the main and linked warehouses.
            dodajUslov("NOMENID", ctm_podaci.getIntAtCol(i, "NOMENID"));

            rs = readTab("lager");
            boolean result = !rs.isEmpty();
            // Each amount is 0 when the main warehouse has no lager row for the item.
            lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
            lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
            lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;

            // ako se radi o veznom skladistu bitno je pronaci i lager tog
            // drugog skladista
            if (idVeznogSkladista != 0) {
                dodajUslov("SKLAID", idVeznogSkladista);

                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }

                dodajUslov("NOMENID", ctm_podaci.getIntAtCol(i, "NOMENID"));

                CursorTableModel rs1 = readTab("lager");
                boolean resultVezno = !rs1.isEmpty();
                lager_kolul += resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0;
                lager_koliz += resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0;
                lager_kolrez += resultVezno ? rs1.getDoubleAtCol("KOLREZ") : 0;
            }

            // ako nema na lageru brisi iz CTM
            dodajUslov("ID", ctm_podaci.getIntAtCol(i, "NOMENID"));
            rs_nomen = readTab("nomen");

            // A row is listed when it is not marked - in OZNAKA, its stock is below 0,
            // Opcije.zal_plus is on and PROIZVOD is not U. It is also listed whenever the main
            // warehouse has no lager row, since the linked warehouse does not affect result.
            if (!rs_nomen.getStringAtCol("OZNAKA").trim().equals("-") && lager_kolul - lager_koliz - lager_kolrez < 0 && Opcije.zal_plus && !rs_nomen.getStringAtCol("PROIZVOD").equalsIgnoreCase("U") || !result) {

                if (neproknjizeneStavke.length() == 0) {
                    neproknjizeneStavke += "Neproknjižene stavke iz rezervacije(Nema na lageru):\n";
                }

                neproknjizeneStavke += ctm_podaci.getStringAtCol(i, "RBR") //
                        + ": " + ctm_podaci.getStringAtCol(i, "SIFRA") //
                        + " " + ctm_podaci.getStringAtCol(i, "NAZIV") + "\n";

                // obrises ako nema na lageru.............
                if ((lager_kolul - lager_koliz - lager_kolrez) <= 0) {
                    ctm_podaci.removeRow(i);
                }
            }
        }

        // With nothing left to post, nothing is written and the frame stays open.
        if (ctm_podaci.getRowCount() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Nema artikala za knjiženje računa!");
            return;
        }

        // Holds the outcome of the last write, and decides below whether the site is notified.
        boolean result1 = false;
        for (int i = 0; i < ctm_podaci.getRowCount(); i++) {
            // lager glavnog skladista
            dodajUslov("SKLAID", sklaid);

            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }

            dodajUslov("NOMENID", ctm_podaci.getIntAtCol(i, "NOMENID"));

            rs = readTab("lager");
            boolean result = !rs.isEmpty();
            lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
            lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
            lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;

            // lager tekuce stavke
            double lager = 0;
            // ako je stanje na lageru manje od kolicine na stavci, u promet
            // se upisuje samo kol = kolul - koliz - kolrez
            nedovoljnaZaliha = false;

            // ako se radi o veznom skladistu bitno je pronaci i lager tog
            // drugog skladista
            if (idVeznogSkladista != 0) {
                dodajUslov("SKLAID", idVeznogSkladista);

                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }

                dodajUslov("NOMENID", ctm_podaci.getIntAtCol(i, "NOMENID"));

                CursorTableModel rs1 = readTab("lager");
                boolean resultVezno = !rs1.isEmpty();
                lager_kolul += resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0;
                lager_koliz += resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0;
                lager_kolrez += resultVezno ? rs1.getDoubleAtCol("KOLREZ") : 0;
            }

            dodajUslov("ID", ctm_podaci.getIntAtCol(i, "NOMENID"));
            rs_nomen = readTab("nomen");

            // Under the same flags, a row is listed when its available stock is below the ordered
            // quantity, or when the main warehouse has no lager row.
            if (!rs_nomen.getStringAtCol("OZNAKA").trim().equals("-") && lager_kolul - lager_koliz - lager_kolrez < ctm_podaci.getDoubleAtCol(i, "KOLICINA") && Opcije.zal_plus && !rs_nomen.getStringAtCol("PROIZVOD").equalsIgnoreCase("U") || !result) {

                if (neproknjizeneStavke.length() == 0) {
                    neproknjizeneStavke += "Neproknjižene stavke iz rezervacije(Nema na lageru):\n";
                }

                neproknjizeneStavke += ctm_podaci.getStringAtCol(i, "RBR") //
                        + ": " + ctm_podaci.getStringAtCol(i, "SIFRA") //
                        + " " + ctm_podaci.getStringAtCol(i, "NAZIV") + "\n";
            }

            // preskoci art koji se nece prebacivati
            if ((lager_kolul - lager_koliz - lager_kolrez) <= 0) {
                // Rows with nothing available post nothing and skip the customer update. redniBroj
                // is not advanced, so posted item numbers stay consecutive.
                continue;
            }

            if (lager_kolul - lager_koliz - lager_kolrez > 0) {
                // When stock covers only part of the order, only the available quantity is posted.
                if (lager_kolul - lager_koliz - lager_kolrez < ctm_podaci.getDoubleAtCol(i, "KOLICINA")) {
                    // lager tekuce stavke jednak je kol - koliz - kolrez
                    lager = lager_kolul - lager_koliz - lager_kolrez;
                    nedovoljnaZaliha = true;
                }
            }

            // kolicina koja se knjizi i njen udio u kolicini stavke
            double kolStavke = nedovoljnaZaliha ? lager : ctm_podaci.getDoubleAtCol(i, "KOLICINA");
            // udioStavke scales the row's amounts to the posted quantity. Ordered 5 with 2
            // available gives 0.4, so an IZNOS of 50.00 posts as 20.00; otherwise it is 1.
            double udioStavke = nedovoljnaZaliha ? lager / ctm_podaci.getDoubleAtCol(i, "KOLICINA") : 1;

            // INSERT U PROMET
            // IZLAZI
            if (vrsta_skla.equalsIgnoreCase("V")) {
                // Wholesale header keyed by warehouse, year, type, number and PRSID 0, with the
                // date and customer ID.
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", brDok);
                dodajUslov("PRSID", 0);
                dodajUpis("DPO", datum);
                dodajUpis("DPOR", datum);
                dodajUpis("VALUTA", datum);
                dodajUpis("KOMTID", komtid);

                // insertTab("promet") runs for each posted row with the same key, while the header
                // ID is read back only after the first write and then reused. A false result
                // returns at once, without the summary message or the notification.
                result1 = insertTab("promet");
                if (!result1) {
                    return;
                }

                if (prometid == 0) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("DOK", brDok);
                    dodajUslov("PRSID", 0);

                    rs = findCol("promet", "ID");
                    result1 = !rs.isEmpty();
                    if (!result1) {
                        return;
                    }

                    prometid = result1 ? rs.getIntAtCol("ID") : 0;
                }

                dodajUslov("PROMETID", prometid);
                // Item numbers start at 1 and count only rows actually posted.
                dodajUslov("RBR", redniBroj++);
                dodajUpis("NOMENID", ctm_podaci.getIntAtCol(i, "NOMENID"));
                // The posted quantity, equal to kolStavke.
                dodajUpis("KOL", nedovoljnaZaliha ? lager : ctm_podaci.getDoubleAtCol(i, "KOLICINA"));
                // FAKTCEN and NABCEN both take the row's cost price, and IZNFAKT and IZND both
                // take its cost amount scaled by udioStavke.
                dodajUpis("FAKTCEN", ctm_podaci.getDoubleAtCol(i, "NABCEN"));
                dodajUpis("IZNFAKT", NumberUtil.round(ctm_podaci.getDoubleAtCol(i, "IZND") * udioStavke, 2));
                dodajUpis("NABCEN", ctm_podaci.getDoubleAtCol(i, "NABCEN"));
                dodajUpis("IZND", NumberUtil.round(ctm_podaci.getDoubleAtCol(i, "IZND") * udioStavke, 2));
                dodajUpis("RAZCEN", ctm_podaci.getDoubleAtCol(i, "RAZCEN"));
                dodajUpis("IZNRAZD", NumberUtil.round(ctm_podaci.getDoubleAtCol(i, "IZNRAZD") * udioStavke, 2));
                dodajUpis("MALCEN", ctm_podaci.getDoubleAtCol(i, "MALCEN"));
                // The selling amount is the row's IZNOS scaled to the posted quantity.
                dodajUpis("IZNMALD", NumberUtil.round(ctm_podaci.getDoubleAtCol(i, "IZNOS") * udioStavke, 2));
                dodajUpis("POREZID", ctm_podaci.getIntAtCol(i, "POREZID"));
                dodajUpis("PDV", ctm_podaci.getDoubleAtCol(i, "PDV"));
                dodajUpis("IZPDV", NumberUtil.round(ctm_podaci.getDoubleAtCol(i, "IZPDV") * udioStavke, 4));
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                result1 = insertTab("promets");
                Procedure.cenaNomen(ctm_podaci.getIntAtCol(i, "NOMENID"), sklaid, godina, "V");
            }

            // Retail rows are priced again from the current cenaNomen result, not from the values
            // stored in the row.
            if (vrsta_skla.equalsIgnoreCase("M")) { // MALOPRODAJA

                double rabvel = 0.0;
                iznosrab = 0.0;

                Procedure.cenaNomen(ctm_podaci.getIntAtCol(i, "NOMENID"), sklaid, godina, "M");

                double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);

                // The discount applies only with kasaKupac on, outside calculation mode, and after
                // validation has found a customer; otherwise rabvel and iznosrab stay 0.
                if (kasaKupac && !opcijaKasaKupacObracun) // ALI KUPAC NIJE OBAVEZAN
                {
                    if (kupacId != 0) {
                        ArrayList<Object> paramsRabat = new ArrayList<>();
                        paramsRabat.add(kupacId);
                        // Picks the discount band whose IZNOSOD to IZNOSDO range contains the
                        // customer's SALDO. iznosrab is price times quantity times percent over
                        // 100; for example 10.00 x 3 x 5 / 100 = 1.50.
                        String SQL_RABAT = "SELECT K.NAZIV AS KUPAC, R.RABAT AS RABAT " + "  FROM kupac AS K " + " LEFT OUTER JOIN rabat AS R ON K.SALDO BETWEEN R.IZNOSOD AND R.IZNOSDO " + "  WHERE K.ID=? ORDER BY K.NAZIV";
                        CursorTableModel rsRAB = DataCollector.vratiKursorZa(SQL_RABAT, paramsRabat);
                        rabvel = !rsRAB.isEmpty() ? rsRAB.getDoubleAtCol("RABAT") : 0.0;
                        iznosrab = NumberUtil.round((malcen * kolStavke * rabvel) / 100, 2);
                    }
                }

                double iznmald, nabcena, nabiznos, izpdv, iznrazd, razcen;
                iznmald = NumberUtil.round(malcen * kolStavke, 2);
                nabcena = NumberUtil.round(Procedure.pom_nabavna_cena, 3);
                if (nabcena == 0) {
                    // With no purchase price on record, it is derived from the retail amount minus
                    // discount and the row's IZPDV for the posted quantity, per unit. For example,
                    // (30.00 - 1.50 - 4.36) / 3 = 8.047.
                    nabcena = NumberUtil.round((iznmald - iznosrab - ctm_podaci.getDoubleAtCol(i, "IZPDV") * udioStavke) / kolStavke, 3);
                }
                nabiznos = NumberUtil.round(nabcena * kolStavke, 2);

                // VAT contained in the retail amount; for example 30.00 at 17 percent gives
                // 30*17/117 = 4.3590.
                izpdv = NumberUtil.round((malcen * kolStavke * ctm_podaci.getDoubleAtCol(i, "PDV")) / (ctm_podaci.getDoubleAtCol(i, "PDV") + 100), 4);

                // Margin percent is taken over the retail amount. Continuing the example, nabcena
                // 8.047 gives nabiznos 24.14, iznrazd 30 - 24.14 - 4.359 = 1.50, and razcen
                // 1.50*100/30 = 5.00.
                iznrazd = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
                razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100) / (iznmald), 2) : 0;

                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", brDok);
                dodajUslov("PRSID", 0);
                dodajUpis("DPO", datum);
                dodajUpis("DPOR", datum);
                dodajUpis("VALUTA", datum);
                // The retail header is written as not yet posted (N), shift 1, G_R G, and without
                // a customer ID.
                dodajUpis("KNJIZENO", "N");
                dodajUpis("SMJENA", 1);
                dodajUpis("G_R", "G");
                result1 = insertTab("promet");
                if (!result1) {
                    return;
                }

                if (prometid == 0) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    // The literal GR equals vrprom here, because only non-wholesale documents use
                    // GR.
                    dodajUslov("VRPROM", "GR");
                    dodajUslov("DOK", brDok);
                    dodajUslov("PRSID", 0);
                    rs = findCol("promet", "ID");
                    result1 = !rs.isEmpty();
                    if (!result1) {
                        return;
                    }
                    prometid = result1 ? rs.getIntAtCol("ID") : 0;
                }

                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", redniBroj++);
                dodajUpis("NOMENID", ctm_podaci.getIntAtCol(i, "NOMENID"));
                dodajUpis("KOL", nedovoljnaZaliha ? lager : ctm_podaci.getDoubleAtCol(i, "KOLICINA"));
                dodajUpis("NABCEN", nabcena);
                dodajUpis("IZND", nabiznos);
                dodajUpis("RAZCEN", razcen);
                dodajUpis("IZNRAZD", iznrazd);
                dodajUpis("NOMENCEN", malcen);
                dodajUpis("MALCEN", malcen);
                dodajUpis("IZNMALD", iznmald);
                dodajUpis("POREZID", ctm_podaci.getIntAtCol(i, "POREZID"));
                dodajUpis("PDV", ctm_podaci.getDoubleAtCol(i, "PDV"));
                dodajUpis("IZPDV", izpdv);
                // The discount percent and amount are stored on the item, so the balance update
                // below uses the same iznosrab.
                dodajUpis("RABVEL", rabvel);
                dodajUpis("IZNOSRAB", iznosrab);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                result1 = insertTab("promets");
            }

            // ako je ukljucena opcija za kasa kupce bez obracuna i kredita
            // i ako je kupac pronadjen
            if (kasaKupac && !opcijaKasaKupacObracun && kasaKupacKredit != 5 && kupacId != 0) {
                // saldo kupca se povecava za iznos stavke umanjen za rabat
                DataDoCode.izvrsiKod("UPDATE kupac SET SALDO = (SALDO  + " + NumberUtil.round(ctm_podaci.getDoubleAtCol(i, "IZNOS") * udioStavke - iznosrab, 2) + ") WHERE ID = " + kupacId);

                // upis u kupacpromet
                dodajUslov("SKLAID", sklaid);
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", brDok);
                dodajUslov("PRSID", 0);

                dodajUpis("KUPACID", kupacId);
                dodajUpis("PROMETID", prometid);
                // A missing date is stored as 01.01.0001.
                dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
                // The stored balance is trenutniSaldoKupac plus the scaled row amount minus the
                // discount.
                dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac + ctm_podaci.getDoubleAtCol(i, "IZNOS") * udioStavke - iznosrab, 2));
                insertTab("kupacpromet");
            }
        }

        // Rows listed in either pass are reported together in one warning.
        if (neproknjizeneStavke.length() > 0) {
            JOptionPane.showMessageDialog(this, neproknjizeneStavke, "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }

        // The frame closes before the site is notified and the posted document is opened.
        dispose();

        // The site is notified only when the last write succeeded.
        if (result1) {
            try {
                // obavjesti server o knjizenju
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                CursorTableModel ctm = readTab("prenos_sajt");
                String host = !ctm.isEmpty() ? ctm.getStringAtCol("HOST") : "";
                URLConnection con = new URL((host.contains("http") ? host : "http://".concat(host)) + "/ind_korpa_kontrolna_knjizenje.php?dok=" + dok + "&knjizeno=" + brDok).openConnection();
                InputStream in = con.getInputStream();
                String encoding = con.getContentEncoding();
                // The body is decoded with the response's content encoding, or UTF-8 when none is
                // given.
                encoding = encoding == null ? "UTF-8" : encoding;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int len = 0;
                // Copies the response in 8192-byte chunks until read returns -1.
                while ((len = in.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                String body = new String(baos.toByteArray(), encoding);
                SystemOut.println(body + " - ODZIV OD SERVER");
            } catch (Exception e) {
                // A failed notification is only printed, and the document stays posted.
                System.err.println(e.getMessage());
            }
        }
        // Opens the new document: output IZ for wholesale, otherwise the cash frame for type G on
        // the posting date.
        if (vrsta_skla.equalsIgnoreCase("V")) {
            application.showFrame(new PrometIzlaz(application, sifraS, godina, "IZ", brDok));
        } else {
            application.showFrame(new PrometKasa(application, 1, datum, sifraS, godina, "G", brDok));
        }
    }

    /**
     * After a successful save, clears the item fields and runs the item-number step of
     * unosIspravanDo. That proposes the next RBR and refreshes the customer balance before focus
     * returns to txtRbr and the total is recomputed.
     */
    @Override
    public void posleUspeleAkcije() {
        stavkaPronadjena = false;
        naEkranStavku();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        podesiSaldo();
    }

    @Override
    public void onClose() {
        super.onClose();
    }
}
