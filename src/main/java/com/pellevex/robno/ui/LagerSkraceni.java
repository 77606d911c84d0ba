/*
 * Looks up one article's stock, prices and receipt history in a warehouse of the current company,
 * showing the figures in read-only fields above a result grid. The user enters a warehouse code,
 * then an article code. The inherited validation hook unosIspravanDo resolves the warehouse and
 * article ids, takes prices from Procedure.cenaNomen, sums lager quantities and fills the fields.
 * Each lookup, and each radio or checkbox change, ends in printPressed with "Mreža", which runs
 * the grid query into pom_kartica and has configureTable install it. Every readTab or findCol is
 * preceded by one dodajUslov call per condition, and the Dodatak flags switch code resolution,
 * queries, columns and layout.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LagerSkraceni extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Business year taken from Procedure.godina_preduzeca in both constructors; lookups use it as
     * the current year and godina - 1 as the previous year.
     */
    private int godina = 0;
    /**
     * Warehouse code as parsed by saEkrana; 0 when the field is blank or not numeric.
     */
    private int sifras = 0;
    /**
     * Article code; set by saEkrana from txtSifran, then by the nomen lookup, or from the code
     * text when that lookup finds nothing.
     */
    private int sifran = 0;
    /**
     * Trimmed text of txtBar, or "0" when that field is blank; inner spaces are removed before the
     * id lookup.
     */
    private String bar = "";
    private String opisArtikla = "";
    /**
     * Received and issued totals from lager; in trend mode with a linked warehouse they cover both
     * warehouses.
     */
    private double kolul = 0;
    private double koliz = 0;
    private double cena = 0;
    /**
     * Purchase price rounded to 2 places; txtNabcen shows it only while radioNabavnaCijena is
     * selected.
     */
    private double nabcen = 0;
    /**
     * cena * 1.17 rounded to 2 places; actionPerformed takes 85% of it when checkMPC is checked.
     */
    private double cena_mp = 0;
    private double kol = 0;
    private double rezervisano = 0;
    /**
     * Previous-year KOLIZ + KOLREZ, summed over the linked warehouse (trend only) and the chosen
     * one.
     */
    private double prosleGodine = 0;
    /**
     * Id, linked warehouse id and warehouse type, all read from the skla row; 0 or "" when no row
     * matches.
     */
    private int sklaid = 0;
    private int veznoid = 0;
    private String vrsta_skla = "";
    private int nomenid = 0;
    private JTextField txtMalcen1, txtCena15, txtNabcen;
    private JTextField txtUlaz, txtIzlaz, txtCenaMP, txtRezervisano, txtProsleGodine;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifran;
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    private JTextField txtKatBroj;
    private JTextField txtCena;
    private JTextField txtKol, txtOpisArtikla;
    /**
     * Code text at the last lookup, kept before inner spaces are removed; outside trend mode the
     * lookup is skipped while the code is unchanged, compared ignoring case.
     */
    private String barStari = "";
    private JRadioButton radioBarKod, radioNabavnaCijena;
    private JCheckBox checkMPC;
    /**
     * Passes focus events to gotFocus and lostFocus; only txtCenaMP listens to it.
     */
    private FocusAdapter pratilacFokusa;
    /**
     * Result of the last grid query; configureTable installs it only once it has columns.
     */
    CursorTableModel pom_kartica = new CursorTableModel();

    /**
     * Opens with all codes empty.
     */
    public LagerSkraceni(Application aApp) {
        super(aApp);
        setTitle("Rad sa podacima lagera");
        godina = Procedure.godina_preduzeca;
        pom_kartica = new CursorTableModel();
        pack();
    }

    /**
     * Presets the warehouse and code fields from the arguments, then moves focus through the
     * warehouse, code and price fields in turn, ending on the price field.
     */
    public LagerSkraceni(Application aApp, int aSifras, String aKatbroj) {
        super(aApp);
        setTitle("Rad sa podacima lagera");
        godina = Procedure.godina_preduzeca;
        pom_kartica = new CursorTableModel();
        txtSifras.setText("" + aSifras);
        txtBar.setText(aKatbroj);
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtBar, true);
        SwingUtil.setFocusTo(txtCena, true);
    }

    protected void initComponents() {
        // One adapter shared by the fields that need the frame's own gain/loss handling; it calls
        // the frame hooks before the adapter defaults.
        pratilacFokusa = new FocusAdapter() {
            public void focusGained(FocusEvent aEvent) {
                gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
                super.focusGained(aEvent);
            }

            public void focusLost(FocusEvent aEvent) {
                lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
                super.focusLost(aEvent);
            }
        };
        txtOpisArtikla = SwingUtil.createReadOnlyTextField(420);
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(255);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The warehouse browse lists only rows whose SIFRAP equals Procedure.sifra_preduzeca.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
        txtBar = SwingUtil.createSelectAllTextField(90, true);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        // Outside dekor mode the article browse is bound here while sklaid is still 0;
        // unosIspravanDo binds it again with the resolved warehouse whenever the code field is
        // checked.
        if (!Dodatak.dekor()) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        }
        txtSifran = SwingUtil.createReadOnlyTextField(50);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(278);
        txtKatBroj = SwingUtil.createReadOnlyTextField(110);
        // With auto_in the catalogue field is validated too and gets the fill-by-code listener.
        if (Dodatak.auto_in()) {
            txtKatBroj.addFocusListener(new ProveraUnosaListener(this));
            txtKatBroj.addFocusListener(new SviPodaciZaSifruListener(this));
        }
        txtCena = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtCena.setDocument(new NumberDocument(10, 3));
        txtCena.addFocusListener(new ProveraUnosaListener(this));
        txtNabcen = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        txtMalcen1 = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        txtCenaMP = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        // Only this field gets pratilacFokusa, so leaving it is what offers the MP price write in
        // lostFocus.
        txtCenaMP.addFocusListener(pratilacFokusa);
        txtCena15 = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        txtKol = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        txtRezervisano = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        txtUlaz = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        txtIzlaz = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        txtProsleGodine = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        radioBarKod = SwingUtil.createJRadioButton("Prikaži kod", true);
        radioBarKod.addActionListener(this);
        radioNabavnaCijena = SwingUtil.createJRadioButton("Prikaži nabavnu " + Nazivi.cijenu(false), false);
        radioNabavnaCijena.addActionListener(this);
        checkMPC = SwingUtil.createJCheckBox("Prikaži MP ");
        checkMPC.addActionListener(this);
    }

    protected void configureTable() {
        // Until a grid query has returned columns, the table keeps the model it already has.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // 25 pixels scaled by Procedure.fh and truncated; for example fh 1.2 gives 30.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            // Column names must match the query printPressed chose: upper-case names for the
            // auto_in query, the aliases Kod, Naziv and Vrsta in bar-code mode, otherwise the
            // receipt-history columns, plus KOL and EURCEN in trend mode.
            if (Dodatak.auto_in()) {
                SwingUtil.setColumn(tblSpisak, "KOD", 80, 120, 200);
                SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
                SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 400, 600);
                SwingUtil.setColumn(tblSpisak, "NABCENA", 80, 85, 85);
                SwingUtil.setColumn(tblSpisak, "PRODCENA", 80, 105, 125);
            } else if (radioBarKod.isSelected()) {
                SwingUtil.setColumn(tblSpisak, "Kod", 80, 120, 200);
                SwingUtil.setColumn(tblSpisak, "Naziv", 100, 400, 600);
                SwingUtil.setColumn(tblSpisak, "Vrsta", 80, 85, 85);
            } else {
                SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 80, 100, 130);
                SwingUtil.setColumn(tblSpisak, "DOK", "Kalk", 60, 75, 85);
                SwingUtil.setColumn(tblSpisak, "KOMT", "Šifra", 60, 75, 85);
                SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", "Naziv", 100, 400, 600);
                SwingUtil.setColumn(tblSpisak, "NABCEN", "Nab. " + Nazivi.cijena(false), 80, 105, 125);
                SwingUtil.setColumn(tblSpisak, "FAKTCEN", "Fakt. " + Nazivi.cijena(false), 80, 105, 125);
                if (Dodatak.trend()) {
                    SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 80, 105, 125);
                    SwingUtil.setColumn(tblSpisak, "EURCEN", "EUR. " + Nazivi.cijena(false), 80, 105, 125);
                }
            }
        }
        super.configureTable();
    }

    public void saEkrana() {
        // Blank or non-numeric codes become 0; " 12 " gives 12.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        // A blank code becomes "0", so the empty-code branch of unosIspravanDo parses it to
        // article code 0.
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
    }

    public void naEkran() {
        // The warehouse code is written back only while a record counts as found;
        // posleUspeleAkcije clears the flag first, so the typed warehouse stays as it is.
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
        }
        txtSifran.setText(String.valueOf(sifran));
        txtKatBroj.selectAll();
    }

    public void actionPerformed(ActionEvent e) {
        // Runs on any radio or checkbox action. It refreshes the purchase price display and
        // overwrites txtCena15 with an 85% figure, e.g. cena 100 gives 85.0, or with checkMPC and
        // cena_mp 117, 99.45 rounded to one place. It then reloads the grid so its columns follow
        // radioBarKod.
        if (radioNabavnaCijena.isSelected()) {
            txtNabcen.setText(nabcen != 0.0 ? nabcen + "" : "");
        } else {
            txtNabcen.setText(" 0.0");
        }
        txtCena15.setText("" + (checkMPC.isSelected() ? NumberUtil.round(cena_mp * .85, 1) : NumberUtil.round(cena * .85, 2)));
        printPressed(null, "Mreža", "");
    }

    public boolean unosIspravanDo(Component aControl) {
        // Validation hook for the watched fields; returning false rejects the field after focus
        // has been sent back to the offending field, and the stock lookup itself happens inside
        // this method.
        panelS.repaint();
        if (Dodatak.trend() && aControl == txtSifranNatpis) {
            return true;
        }
        // Leaving the warehouse field is always accepted here; the name and catalogue fields
        // become focusable again for the next pass.
        if (aControl == txtSifras) {
            txtSifranNatpis.setFocusable(true);
            txtKatBroj.setFocusable(true);
            return true;
        }
        saEkrana();
        // Every other field needs a warehouse code first.
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Reads skla by company and code; an empty result leaves the ids at 0 and the type blank.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
        vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        // The warehouse counts as valid only if its name field holds text, not because the skla
        // read found a row.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Leaving the code field only rebinds the browse to the resolved warehouse; the article
        // lookup below runs when another watched field, such as txtCena or txtKatBroj, is checked.
        if (aControl == txtBar) {
            // Dekor mode uses its own article browse except for warehouses of type "M".
            if (Dodatak.dekor() && !vrsta_skla.equalsIgnoreCase("M")) {
                KeyListeners.poveziBrowseArtikalDekor(txtBar, application, sklaid, godina, potvrda);
            } else {
                KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            }
            txtSifranNatpis.setFocusable(false);
            txtKatBroj.setFocusable(false);
            return true;
        }
        if (txtBar.getText().length() > 0) {
            // Runs when the code changed since the last lookup, and always in trend mode.
            if (Dodatak.trend() || !bar.equalsIgnoreCase(barStari)) {
                barStari = bar;
                bar = bar.replace(" ", "");
                // With auto_in a leading + or - is kept, otherwise "-" is prefixed: "123" is
                // looked up as "-123", "+123" as is.
                if (Dodatak.auto_in()) {
                    if (bar.startsWith("+") || bar.startsWith("-")) {
                        dodajUslov("ID", Procedure.nadjiNomenId(bar));
                    } else {
                        dodajUslov("ID", Procedure.nadjiNomenId("-" + bar));
                    }
                } else if (Dodatak.trend()) {
                    int id = 0;
                    ArrayList<Object> params = new ArrayList<>();
                    params.add(bar);
                    // The count of bar_kod rows with exactly this code decides between a direct id
                    // and a pick list.
                    String SQL = "SELECT NOMENID, COUNT(*) as BR FROM bar_kod WHERE KOD=? ";
                    CursorTableModel t = DataCollector.vratiKursorZa(SQL, params);
                    if (!t.isEmpty() && t.getIntAtCol("BR") > 1) {
                        // more than one article shares this code, let the user pick one
                        BrowseDialog bd = KeyListeners.poveziBrowseKatBrojTrend(SwingUtil.createTransparentSelectAllTextField(20), application, Opcija.vrednostInt(Opcija.TECDOC), godina, bar, potvrda);
                        // A confirmed choice is parsed as the article id; on cancel or non-numeric
                        // text the id stays 0.
                        if (bd.execute()) {
                            id = NumberUtil.strToIntDef(bd.vratiIzbor(), 0);
                            SystemOut.println("sssssssssss " + bd.vratiIzbor());
                        }
                    } else {
                        id = t.getIntAtCol("NOMENID");
                    }
                    dodajUslov("ID", id);
                } else {
                    dodajUslov("ID", Procedure.nadjiNomenId(bar));
                }
                // Reads nomen by the ID condition set above; a hit fills code, name, catalogue
                // number and the factory number field.
                CursorTableModel rs1 = readTab("nomen");
                boolean result = !rs1.isEmpty();
                sifran = result ? rs1.getIntAtCol("SIFRA") : 0;
                nomenid = result ? rs1.getIntAtCol("ID") : 0;
                txtSifran.setText(result ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranNatpis.setText(result ? rs1.getStringAtCol("NAZIV") : "");
                if (result) {
                    txtBar.setText(result ? rs1.getStringAtCol("KATBROJ") : "");
                }
                txtKatBroj.setText(result ? rs1.getStringAtCol("FAB_BROJ") : "");
                // On a miss the code text becomes the article code, e.g. "0042" gives 42 and "AB1"
                // gives 0.
                if (rs1.isEmpty()) {
                    sifran = NumberUtil.strToIntDef(bar, 0);
                    txtSifran.setText("" + sifran);
                    txtSifranNatpis.setText("");
                }
                // cenaNomen leaves its results in Procedure.pom_prodajna_cena, pom_nabavna_cena
                // and pom_prodajna_cenamp, which are read right after.
                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                cena = NumberUtil.round(Procedure.pom_prodajna_cena, 3);
                txtCena.setText(cena != 0 ? cena + "" : "");
                nabcen = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
                if (radioNabavnaCijena.isSelected()) {
                    txtNabcen.setText(nabcen != 0.0 ? nabcen + "" : "");
                } else {
                    txtNabcen.setText(" 0.0");
                }
                // Derived retail figures: cena 10 gives 11.7, shown as ceil 12.0 in txtMalcen1;
                // cena_mp is 11.7; txtCenaMP shows the stored MP price when non-zero, else 12.0;
                // txtCena15 shows ceil(13.5) = 14.0.
                txtMalcen1.setText("" + Math.ceil(cena * 1.17));
                cena_mp = NumberUtil.round(cena * 1.17, 2);
                txtCenaMP.setText("" + (Procedure.pom_prodajna_cenamp != 0 ? Procedure.pom_prodajna_cenamp : Math.ceil(cena * 1.17)));
                txtCena15.setText("" + Math.ceil(cena * 1.35));
                // In trend mode with a linked warehouse, its lager rows are read first and assign
                // the totals; the chosen warehouse is added below. Otherwise the totals are reset
                // so the additions below start from 0.
                if (Dodatak.trend() && veznoid != 0) {
                    dodajUslov("SKLAID", veznoid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina - 1);
                    }
                    dodajUslov("NOMENID", nomenid);
                    rs1 = readTab("lager");
                    result = !rs1.isEmpty();
                    // Previous-year figure is issued plus reserved, rounded to 2 places.
                    prosleGodine = result ? NumberUtil.round(rs1.getDoubleAtCol("KOLIZ") + rs1.getDoubleAtCol("KOLREZ"), 2) : 0.0;
                    dodajUslov("SKLAID", veznoid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", nomenid);
                    rs1 = readTab("lager");
                    result = !rs1.isEmpty();
                    rezervisano = result ? rs1.getDoubleAtCol("KOLREZ") : 0.0;
                    kolul = result ? rs1.getDoubleAtCol("KOLUL") : 0.0;
                    koliz = result ? rs1.getDoubleAtCol("KOLIZ") : 0.0;
                } else {
                    prosleGodine = 0;
                    rezervisano = 0;
                    kolul = 0;
                    koliz = 0;
                }
                // Previous year for the chosen warehouse, added to any linked-warehouse figure.
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina - 1);
                }
                dodajUslov("NOMENID", nomenid);
                rs1 = readTab("lager");
                result = !rs1.isEmpty();
                prosleGodine += result ? NumberUtil.round(rs1.getDoubleAtCol("KOLIZ") + rs1.getDoubleAtCol("KOLREZ"), 2) : 0.0;
                txtProsleGodine.setText(String.valueOf(prosleGodine));
                // Current year for the chosen warehouse, added to the totals.
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                rs1 = readTab("lager");
                result = !rs1.isEmpty();
                rezervisano += result ? rs1.getDoubleAtCol("KOLREZ") : 0.0;
                kolul += result ? rs1.getDoubleAtCol("KOLUL") : 0.0;
                koliz += result ? rs1.getDoubleAtCol("KOLIZ") : 0.0;
                // Balance is received minus issued minus reserved, e.g. 50 - 30 - 5 = 15; zero or
                // below paints the field red, otherwise pozadina is restored.
                txtKol.setText(NumberUtil.round(kolul - koliz - rezervisano, 2) + "");
                txtRezervisano.setText(String.valueOf(rezervisano));
                txtUlaz.setText(kolul != 0 ? kolul + "" : "");
                // In trend mode Izlaz shows issued plus reserved (30 + 5 = 35), or reserved alone
                // when issued is 0; otherwise issued alone. It is blank when that amount would be
                // 0.
                txtIzlaz.setText(koliz != 0 ? (Dodatak.trend() ? (koliz + rezervisano) : koliz) + "" : Dodatak.trend() ? (rezervisano != 0 ? rezervisano + "" : "") : "");
                if ((kolul - koliz - rezervisano) <= 0) {
                    txtKol.setBackground(Color.RED);
                } else {
                    txtKol.setBackground(pozadina);
                }
                SystemOut.println("KOLUL_" + kolul + " KOLIZ_" + koliz + " SALDO_" + kol);
                // Reloads the grid for the article just found.
                printPressed(null, "Mreža", "");
                if (Dodatak.trend()) {
                    // Trend mode also shows OPIS1 from nomenopis, blank when there is none.
                    dodajUslov("NOMENID", nomenid);
                    CursorTableModel rsNomenOpis = readTab("nomenopis");
                    opisArtikla = !rsNomenOpis.isEmpty() ? rsNomenOpis.getStringAtCol("OPIS1") : "";
                    txtOpisArtikla.setText(opisArtikla);
                }
            }
        } else {
            // A blank code clears every article field; bar is "0" here, so txtSifran shows 0.
            barStari = bar;
            sifran = NumberUtil.strToIntDef(bar, 0);
            txtSifran.setText("" + sifran);
            txtSifranNatpis.setText("");
            txtCena.setText("");
            txtNabcen.setText("");
            txtCena15.setText("");
            txtMalcen1.setText("");
            txtCenaMP.setText("");
            txtProsleGodine.setText("");
            txtKol.setText("");
            txtUlaz.setText("");
            txtIzlaz.setText("");
            txtRezervisano.setText("");
            txtKatBroj.setText("");
        }
        // Accepted when the code field is empty or the article name was found. Otherwise focus
        // goes back to the code field and the check fails.
        if (txtBar.getText().trim().length() == 0 || txtSifranNatpis.getText().length() != 0) {
            return true;
        }
        SwingUtil.setFocusTo(txtBar, true);
        return false;
    }

    public void deletePressed(Component aControl) {
        // Resolves ids first; nothing is deleted unless a record is found and the prompt, which
        // names the warehouse code, is confirmed.
        citanje();
        if (!slogPronadjen) {
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Grupu \"" + sifras + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl, String aName, String aReport) {
        if (aName.equalsIgnoreCase("Mreža")) {
            int pom_nomenid = nomenid;
            ArrayList<Object> params = new ArrayList<>();
            // Placeholders are bound in order. Receipt history takes sifras, then sifran, for
            // S.SIFRA and N.SIFRA. The bar-code list takes sifran, then the company code for
            // SIFRAP when nomenpred is set.
            if (!radioBarKod.isSelected()) {
                params.add(sifras);
            }
            params.add(sifran);
            if (radioBarKod.isSelected() && Opcije.nomenpred) {
                params.add(Procedure.sifra_preduzeca);
            }
            // Bar-code mode lists the article's codes. Otherwise it lists incoming 'UL' movements
            // of the article in the warehouse, newest first. Trend mode adds KOL and EURCEN =
            // FAKTCEN / 1.95583 rounded to 3 places, e.g. 195.583 gives 100.0.
            String sql = (radioBarKod.isSelected() ? "select B.KOD as 'Kod', N.NAZIV as 'Naziv', B.VRSTA as 'Vrsta'  "
                    + "from bar_kod as B LEFT OUTER JOIN nomen AS N ON B.NOMENID = N.ID  WHERE N.SIFRA = ? " + (Opcije.nomenpred ? " AND SIFRAP=? " : "") + " order by N.SIFRA, B.KOD" : "select P.DPO as DATUM, P.DOK, K.SIFRA AS KOMT,K.NAZIV  as KOMT_NAZIV, "
                    + (Dodatak.trend() ? " PS.KOL, " : "")
                    + " PS.NABCEN, "
                    + "PS.FAKTCEN "
                    + (Dodatak.trend() ? ",ROUND( PS.FAKTCEN/1.95583 ,3) AS EURCEN " : "")
                    + " FROM promets as PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " where S.SIFRA=?  "
                    + " and P.VRPROM='UL'  " + " AND N.SIFRA=? "
                    + " order by P.DPO desc");
            // With auto_in the query is replaced. The article is found through the bar_kod row of
            // kind 'K' with KOD = bar, falling back to the current nomenid, and sklaid and that id
            // are written into the SQL text. slogPronadjen is set as a side effect and is later
            // read by naEkran and deletePressed.
            if (Dodatak.auto_in()) {
                dodajUslov("KOD", bar);
                dodajUslov("VRSTA", "K");
                CursorTableModel rs1 = readTab("bar_kod");
                slogPronadjen = !rs1.isEmpty();
                pom_nomenid = slogPronadjen ? rs1.getIntAtCol("NOMENID") : pom_nomenid;
                sql = "select bar_kod.KOD,nomen.SIFRA,nomen.NAZIV,cenovnik.NABCENA,cenovnik.PRODCENA,lager.kolul-lager.koliz KOL,lager.KOLUL,lager.KOLIZ from bar_kod"
                        + " left outer join nomen on bar_kod.kod=nomen.fab_broj"
                        + " left outer join lager on lager.sklaid=" + sklaid + " and lager.nomenid=nomen.id "
                        + "left outer join cenovnik on cenovnik.nomenid=nomen.id and cenovnik.sklaid=" + sklaid + " where "
                        + " bar_kod.vrsta='K' and bar_kod.nomenid= " + pom_nomenid;
            }
            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            configureTable();
            SwingUtil.setFocusTo(txtSifras, true);
        }

        // Opens the article description registry for the current codes, in the piramida variant
        // when that flag is set.
        if (aName.equalsIgnoreCase("Opis")) {
            saEkrana();
            application.showFrame(Dodatak.piramida() ? new RegistarNomenOpisPiramida(application, sifran, bar) : new RegistarNomenOpis(application, sifran, bar));
            return;
        }
    }

    /**
     * SIFRAP is always a condition for skla. It is a condition for nomen only when nomenpred is
     * set.
     */
    public boolean citanje() {
        // Takes both codes from the screen; sklaid and nomenid become 0 when their row is missing.
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifran);
        rs = findCol("nomen", "ID");
        nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        return slogPronadjen;
    }

    public void posleUspeleAkcije() {
        // Clearing the flag before naEkran leaves the warehouse field as typed and writes back
        // only sifran.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    public void onItemSelect(int aRow, String aColumn, boolean aEditMode) {
        // With auto_in, editing a row moves focus to the catalogue field and a plain selection
        // fills it through SviPodaciZaSifruListener. Elsewhere, editing a Kod cell copies that
        // row's code from pom_kartica to the system clipboard.
        if (Dodatak.auto_in()) {
            if (aEditMode) {
                SwingUtil.setFocusTo(txtKatBroj, true);
            } else {
                SviPodaciZaSifruListener.odreagujZa(txtKatBroj);
            }
        } else if (aEditMode && aColumn.equals("Kod")) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Clipboard clipboard = toolkit.getSystemClipboard();
            StringSelection strSel = new StringSelection(pom_kartica.getStringAtCol(aRow, "Kod"));
            clipboard.setContents(strSel, null);
        }
    }

    /**
     * Adds nothing to the east area.
     */
    protected void layoutComponentsEast(Container container
    ) {
    }

    protected void layoutComponentsWest(Container container
    ) {
        // The radio buttons appear only when ovlascenje is not 3. Otherwise they keep their
        // initial state, so the grid stays in bar-code mode and txtNabcen shows " 0.0".
        if (Procedure.ovlascenje != 3) {
            ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioBarKod);
            rBtns.add(radioNabavnaCijena);
            container.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
        }
    }

    protected void layoutComponentsCenter(Container aContainer) {
        // Single-column grid of flow rows; the caption row and the field row under it run the same
        // flag checks, so the two stay parallel.
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 55));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Nomen:", 55));
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        content.add(row);
        if (Dodatak.trend()) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Opis artikla:", 55));
            row.add(txtOpisArtikla);
            content.add(row);
        }
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 164));
        if (Dodatak.trend()) {
            row.add(checkMPC);
        }
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel((Dodatak.trend() ? "Fab. broj" : "Kat.broj "), txtKatBroj, SwingConstants.LEFT));
        row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false), txtNabcen, SwingConstants.RIGHT));
        row.add(SwingUtil.createJLabel((Dodatak.trend() ? "VPC " : Nazivi.Cijena(false)), txtCena, SwingConstants.RIGHT));
        row.add(SwingUtil.createJLabel("Lager ", txtKol, SwingConstants.RIGHT));
        row.add(SwingUtil.createJLabel("Rezerv. ", txtRezervisano, SwingConstants.RIGHT));
        // Dekor mode hides Ulaz and Izlaz when kor_ovl_apl is 2; the field row repeats this check.
        if (Dodatak.dekor()) {
            if (Procedure.kor_ovl_apl != 2) {
                row.add(SwingUtil.createJLabel("Ulaz ", txtUlaz, SwingConstants.RIGHT));
                row.add(SwingUtil.createJLabel("Izlaz ", txtIzlaz, SwingConstants.RIGHT));
            }
        } else {
            row.add(SwingUtil.createJLabel("Ulaz ", txtUlaz, SwingConstants.RIGHT));
            row.add(SwingUtil.createJLabel("Izlaz ", txtIzlaz, SwingConstants.RIGHT));
        }
        if (Dodatak.trend()) {
            row.add(SwingUtil.createJLabel("Pr.godina ", txtProsleGodine, SwingConstants.RIGHT));
        }
        content.add(row);
        row = createFlowPane();
        row.add(txtKatBroj);
        row.add(txtNabcen);
        row.add(txtCena);
        row.add(txtKol);
        row.add(txtRezervisano);
        if (Dodatak.dekor()) {
            if (Procedure.kor_ovl_apl != 2) {
                row.add(txtUlaz);
                row.add(txtIzlaz);
            }
        } else {
            row.add(txtUlaz);
            row.add(txtIzlaz);
        }
        if (Dodatak.trend()) {
            row.add(txtProsleGodine);
        }
        content.add(row);
        row = createFlowPane();
        // The Opis button reaches printPressed with the name "Opis".
        row.add(createButton(new IzvStampaPodatakaAction(this, "Opis", "")));
        // Trend mode adds the derived retail figures C35, MPC and PC.
        if (Dodatak.trend()) {
            row.add(SwingUtil.createJLabel("C35", 114));
        }
        if (Dodatak.trend()) {
            row.add(txtCena15);
        }
        if (Dodatak.trend()) {
            row.add(SwingUtil.createJLabel("MPC ", txtMalcen1, SwingConstants.RIGHT));
        }
        if (Dodatak.trend()) {
            row.add(txtMalcen1);
        }
        if (Dodatak.trend()) {
            row.add(SwingUtil.createJLabel("PC ", txtCenaMP, SwingConstants.RIGHT));
        }
        if (Dodatak.trend()) {
            row.add(txtCenaMP);
        }
        content.add(row);
        aContainer.add(content);
    }

    /**
     * Adds nothing to the saldo area.
     */
    protected void layoutComponentsSaldo(Container aContainer
    ) {
    }

    /**
     * Only txtCenaMP is handled. When the prompt call returns true, the field's value (0.0 if not
     * numeric) goes to cenovnik.PRODCENAMP for this warehouse and article, matched on year too
     * when viseGodina is set. Focus returns to the code field either way.
     */
    protected void lostFocus(Component aControl, Component aNextControl) {
        if (aControl == txtCenaMP) {
            if (SwingUtil.izmjenaPotvrdjenaNe(this, "Da li želite upis MP " + Nazivi.cijene(false) + "?")) {
                IzmjenaPoljaZaDokument.izmjeniPolje(
                        NumberUtil.strToDoubleDef(txtCenaMP.getText().trim(), 0.0),
                        "cenovnik",
                        "PRODCENAMP",
                        " where SKLAID=" + sklaid + (Opcije.viseGodina ? " AND GODINA= " + godina : "") + " AND  NOMENID= " + nomenid,
                        null
                );
            }
            SwingUtil.setFocusTo(txtBar, true);
        }
    }

    /**
     * Called by pratilacFokusa when a field gains focus; does nothing.
     */
    protected void gotFocus(Component aControl, Component aPrevControl) {

    }
}
