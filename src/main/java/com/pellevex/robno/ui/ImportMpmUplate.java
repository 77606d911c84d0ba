/*
 * Reads rows with a reference, sender, address and value from an .xlsx sheet and posts them as
 * lines of a ledger order in the nal table. The user fills in the order type, order number, dates,
 * description, closing account, warehouse and file path. unosIspravanDo checks these in screen
 * order, and saEkrana copies them into fields. Prikaži loads the sheet into pom_kartica, matches
 * each row to a partner and an account, numbers the matched rows, and appends one closing row with
 * their total. The posting action then inserts each row of that same pom_kartica whose account ID
 * is nonzero, and logs the outcome in kontrola_prenos.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ImportMpmUplate extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 3461800109820739575L;

    /**
     * Warehouse code as typed. printPressed resolves it to the table ID kept in sklaid, which the
     * partner lookups and the transfer log use.
     */
    private int skla;
    private int sklaid;
    /**
     * Row count of pom_kartica at posting time. It includes unmatched rows and the closing row,
     * and is written to the log as the "od" figure.
     */
    private int brojDokumenata;
    /**
     * Counts rows actually inserted into nal during one posting run. It is reset before each run
     * and reported in the log next to brojDokumenata.
     */
    private int brojProknjizenihDokumenata;
    /**
     * Business year used for order-number lookups. It is set from Procedure.godina_preduzeca in
     * the constructor.
     */
    private int godina = 0;
    /**
     * Path of the sheet to import. saEkrana overwrites this default on every call and stores null
     * when the field is blank.
     */
    private String lokacija = "C:/";
    //zatvaranje
    private int kontidZ = 0;
    private String kontoZ = "";
    //ostalo
    private String opis = "";
    private JTextField txtOpis;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrstaNatpis;
    private JTextField txtVrsta;
    private JTextField txtLokacija;
    private int nalog = 0;
    private int vrsta = 0;
    private JTextField txtNalog;
    private Date datn = null;
    private Date datd = null;
    private JTextField txtDatn;
    private JTextField txtDatd;
    private JTextField txtKontoZ;
    private JTextField txtKontoZNatpis;
    /**
     * Grid model shared by the two actions. Prikaži replaces it with the imported and enriched
     * rows, and posting reads it back. Before any Prikaži it is the empty model made in
     * initComponents, so posting then inserts nothing.
     */
    private CursorTableModel pom_kartica;

    public ImportMpmUplate(Application aApp) {
        super(aApp, 560, 280);

        this.setTitle("Import podataka");
        // Copies the company year once, so later changes to Procedure.godina_preduzeca do not
        // reach this frame. The year check on datd and the previous-year database name do read the
        // static value directly.
        godina = Procedure.godina_preduzeca;
        pack();
    }

    protected void initComponents() {
        pom_kartica = new CursorTableModel();

        txtVrsta = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtVrsta.setDocument(new NumberDocument(3));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(300);

        // Looks up the typed type in DOK and fills the caption field with OPISD. unosIspravanDo
        // treats an empty caption as an unknown type.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

        txtNalog = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtNalog.addFocusListener(new ProveraUnosaListener(this));
        txtNalog.setDocument(new NumberDocument(9, 2));

        txtDatn = SwingUtil.createSelectAllTextField(95, true, SwingConstants.LEFT);
        txtDatn.setDocument(new DateDocument());
        txtDatn.addFocusListener(new ProveraUnosaListener(this));

        txtDatd = SwingUtil.createSelectAllTextField(95, true, SwingConstants.LEFT);
        txtDatd.setDocument(new DateDocument());
        txtDatd.addFocusListener(new ProveraUnosaListener(this));

        txtOpis = SwingUtil.createSelectAllTextField(330, true, SwingConstants.LEFT);
        txtOpis.setDocument(new StringDocument(30));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        txtKontoZ = SwingUtil.createSelectAllTextField(80, true);
        txtKontoZ.setDocument(new StringDocument(8));
        txtKontoZ.addFocusListener(new ProveraUnosaListener(this));
        txtKontoZNatpis = SwingUtil.createReadOnlyTextField(250);
        txtKontoZ.addFocusListener(new NazivPoKljucuListener(txtKontoZ, txtKontoZNatpis, "KONT", "KONTO", "NAZ"));
        txtKontoZ.addKeyListener(KeyListeners.browseKont(txtKontoZ, application));

        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(6));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(270);
        // Two lookups share this key field: one fills the warehouse name, the other the
        // VRSTA_SKLADISTA column. An empty name later blocks validation.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtLokacija = SwingUtil.createSelectAllTextField(300, true);
        txtLokacija.setDocument(new StringDocument(400));
        txtLokacija.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel panel = createGridPane(0, 1);

        // The Prikaži name matters, because printPressed compares aName against it to choose
        // between building the preview and posting.
        panel.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));

        aContainer.add(panel);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panel = createFlowPane();

        // This action's name is not Prikaži, so printPressed treats it as the posting branch.
        panel.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
        panel.add(SwingUtil.createJLabel(" ", 870));
        aContainer.add(panel);
    }

    protected void layoutComponentsWest(Container aContainer) {

    }

    protected void layoutComponentsCenter(Container aContainer) {
        JPanel panel = createGridPane(0, 1);

        JPanel panelPom = createFlowPane();

        panelPom.add(SwingUtil.createJLabel("Vrsta knji.:", 130));
        panelPom.add(txtVrsta);
        panelPom.add(txtVrstaNatpis);

        panel.add(panelPom);

        panelPom = createFlowPane();

        panelPom.add(SwingUtil.createJLabel("Nalog:", 130));
        panelPom.add(txtNalog);

        panel.add(panelPom);
        panelPom = createFlowPane();

        panelPom.add(SwingUtil.createJLabel("Datum naloga:", 130));
        panelPom.add(txtDatn);
        panelPom.add(SwingUtil.createJLabel("Datum dok:", 140));
        panelPom.add(txtDatd);

        panel.add(panelPom);
        panelPom = createFlowPane();

        panelPom.add(SwingUtil.createJLabel("Opis:", 130));
        panelPom.add(txtOpis);

        panel.add(panelPom);
        panelPom = createFlowPane();

        panelPom.add(SwingUtil.createJLabel("Konto zat.:", 130));
        panelPom.add(txtKontoZ);
        panelPom.add(txtKontoZNatpis);

        panel.add(panelPom);
        panelPom = createFlowPane();

        panelPom.add(SwingUtil.createJLabel("Skladište:", 130));
        panelPom.add(txtSifras);
        panelPom.add(txtSifrasNatpis);
        panelPom.add(txtSifrasVrsta);

        panel.add(panelPom);
        panelPom = createFlowPane();

        panelPom.add(SwingUtil.createJLabel("Lokacija:", 130));
        panelPom.add(txtLokacija);
        // Prefills the file path from the configured default, so the chooser and the Prikaži check
        // start from that location.
        txtLokacija.setText(Opcije.lprijem);
        // The third argument, izbor, is what printPressed matches against aReport to open the xlsx
        // chooser instead of importing.
        panelPom.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));

        panel.add(panelPom);

        aContainer.add(panel);
    }

    /**
     * Checks the fields as a chain in screen order. Each field's test stops the chain with true
     * when aControl is that field, so checking a field checks only the fields above it. Passing
     * null runs every check. A failure shows a message, moves focus to the faulty field and
     * returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Refreshes every cached field from the screen first, so the checks below see current
        // input rather than values from an earlier call.
        saEkrana();

        if (aControl == txtVrsta) {
            return true;
        }
        if (vrsta == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vrstu dokumenta.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        if (txtVrstaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        if (aControl == txtNalog) {
            ArrayList<Object> paramsNal = new ArrayList<>();
            paramsNal.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsNal.add(godina);
            }
            // When leaving the order field, this proposes the first free order number in NAL for
            // the company, and for the year too when the multi-year option is on. It also hooks
            // the order browser for the chosen type.
            PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG",
                    new StringBuilder(" where SIFRA=? ")
                            .append(Opcije.viseGodina ? " AND GODINA=? " : "").toString(),
                    paramsNal);

            SystemOut.println("txtNalog----------vrsta---" + vrsta);

            KeyListeners.poveziBrowseNal(txtNalog, application, godina, vrsta, this.potvrda);
            return true;
        }
        if (nalog == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta.");
            SwingUtil.setFocusTo(txtNalog, true);
            return false;
        }

        // On the order-date field, reads the existing order lines of this number. If any are
        // found, their DATN is used and shown. If none are found, both datn and the text are
        // cleared.
        if (aControl == txtDatn) {
            dodajUslov("SIFRA", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NALOG", nalog);
            CursorTableModel rs = readTab("nal");

            slogPronadjen = !rs.isEmpty();
            datn = (slogPronadjen ? rs.getDateAtCol("DATN") : null);
            txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
            return true;
        }
        if (datn == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga.");
            SwingUtil.setFocusTo(txtDatn, true);
            return false;
        }

        if (aControl == txtDatd) {
            return true;
        }
        if (datd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum dokumenta.");
            SwingUtil.setFocusTo(txtDatd, true);
            return false;
        }

        if (aControl == txtOpis) {
            return true;
        }
        if (opis.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite opis za knjiženje!");
            SwingUtil.setFocusTo(txtOpis, true);
            return false;
        }
        if (aControl == txtKontoZ) {
            return true;
        }
        if (kontoZ.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
            SwingUtil.setFocusTo(txtKontoZ, true);
            return false;
        }
        if (txtKontoZNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
            SwingUtil.setFocusTo(txtKontoZ, true);
            return false;
        }
        if (aControl == txtSifras) {
            return true;
        }
        if (skla == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;

        }
        // The skla != 0 test always holds at this point, because the previous check already
        // returned for zero. Only the empty-name case reaches this message.
        if ((skla != 0) && (txtSifrasNatpis.getText().trim().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;

        }
        if (aControl == txtLokacija) {
            return true;
        }
        return true;
    }

    @Override
    public void saEkrana() {
        vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
        datn = Util.strToDate(txtDatn.getText().trim());
        datd = Util.strToDate(txtDatd.getText().trim());
        kontoZ = txtKontoZ.getText().trim();
        // Unlike the other fields, the warehouse text is not trimmed before parsing. A non-numeric
        // value falls back to 0.
        skla = NumberUtil.strToIntDef(txtSifras.getText(), 0);
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    }

    public void naEkran() {
    }

    @Override
    public boolean citanje() {
        //ovo se ovde ne koristi
        return false;
    }

    @Override
    public boolean upis() {
        //ovo se ovde ne koristi
        return false;
    }

    public boolean brisanje() {
        //ovo se ovde ne koristi
        return false;
    }

    /**
     * Handles all three actions. The file chooser is picked by aReport izbor, the preview by aName
     * Prikaži, and any other name posts. Validation with null runs first for all of them, so even
     * the chooser opens only when every field passes.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(null)) {
            return;
        }
        // Resolves the warehouse and closing-account codes to their IDs before branching. A
        // missing record leaves the ID at 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", skla);
        CursorTableModel rs = readTab("skla");
        sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("KONTO", kontoZ);
        rs = readTab("kont");
        kontidZ = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

        if (aReport.equalsIgnoreCase("izbor")) {
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xlsx");
            if (ifd.execute()) {
                // Backslashes from the chooser are turned into forward slashes, so the stored path
                // uses one separator style.
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
            }
            return;
        }
        if (aName.equalsIgnoreCase("Prikaži")) {
            if (!unosIspravanDo(aControl)) {
                return;
            }
            saEkrana();

            // Only a path ending in .xlsx is accepted. A missing or empty file makes the action
            // return silently, without a message.
            if ((lokacija == null) || !lokacija.endsWith(".xlsx")) {
                SwingUtil.prikaziNeispravanUnos(this, "Molimo vas izaberite fajl za import!");
                SwingUtil.setFocusTo(txtLokacija, true);
                return;
            }
            File fileIzvod = new File(lokacija);
            if (!fileIzvod.exists() || (fileIzvod.length() <= 0)) {
                return;
            }

            // Names for the first five sheet columns, in sheet order. The indexes in the trailing
            // comments are the positions that configureTable later refers to by number.
            Vector<String> kolone = new Vector<>();
            
            kolone.add("Brp");//0
            kolone.add("Posiljilac");//1
            kolone.add("Pos_adresa");//2
            kolone.add("BP");//3
            kolone.add("Vrijednost");//4
          
            pom_kartica = new CursorTableModel(kolone);
            new XlsxRead(lokacija, pom_kartica, 0, 1, -1, 0, 6);
            // These seven computed columns follow the five imported ones. That makes Vrijednost
            // column 4 and Potrazuje column 9, matching the closing row built below.
            pom_kartica.addColumn("BrojFakture");
            pom_kartica.addColumn("Rbr");
            pom_kartica.addColumn("Konto");
            pom_kartica.addColumn("Duguje");
            pom_kartica.addColumn("Potrazuje");
            pom_kartica.addColumn("Komtid");
            pom_kartica.addColumn("Kontid");
            
            // New lines are numbered after the highest existing RED of this order. For example,
            // with max RED 4, the first matched row gets 5.
            dodajUslov("SIFRA", Procedure.sifra_preduzeca);
            dodajUslov("NALOG", nalog);
            rs = findCol("nal", "max(RED)RED");
            int rbr_max = (!rs.isEmpty() ? rs.getIntAtCol("RED") : 0);
            int nalog_redw = rbr_max + 1;
            double dugujew = 0;
            int kontoid = 0;
            int komtid;
            int tip;
            String aEntitet;
            String konto;

            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
               // The next statement derives BrojFakture from Brp. A value starting with W keeps
               // its text from index 5 as an integer, so "W0001234" yields 234. Any other Brp
               // yields 0. A tail that is not an integer makes Integer.valueOf throw.
               SystemOut.println("Vrijednost 1- "+pom_kartica.getStringAtCol(i, "Vrijednost"));

                //broj fakture -------------------------------------------------
                pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "Brp").startsWith("W") ? Integer.valueOf(pom_kartica.getStringAtCol(i, "Brp").substring(5, pom_kartica.getStringAtCol(i, "Brp").length())) : Integer.valueOf("0"), i, "BrojFakture");
               SystemOut.println("Vrijednost 2- "+pom_kartica.getStringAtCol(i, "Vrijednost"));

                //Vrijednost ---------------------------------------------------
                pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "Vrijednost").replaceAll(",","."), i, "Vrijednost");
                 // Vrijedanost ---------------------------------------------------
                SystemOut.println("Vrijednost 3- "+pom_kartica.getStringAtCol(i, "Vrijednost"));
                pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "Vrijednost"), 2), i, "Vrijednost");
                 // Vrijedanost ---------------------------------------------------
                SystemOut.println("Vrijednost 4- "+pom_kartica.getStringAtCol(i, "Vrijednost"));
          
                //komtid ----------------------------------------------------
                dodajUslov("SKLAID", sklaid);
                dodajUslov("VRPROM", "GR");
                dodajUslov("PRSID", 0);
                dodajUslov("DOK", pom_kartica.getIntAtCol(i, "BrojFakture"));
                rs = findCol("promet", "KOMTID");

                komtid = (!rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0);

                // No partner found, with a document date before 31 January of the company year:
                // the lookup is repeated in the previous year's database, but only if that schema
                // exists.
                if ((komtid == 0) && (datd.before(Util.strToDate("31.01." + Procedure.godina_preduzeca)))) {
                    // Builds the previous-year schema name by replacing each occurrence of the
                    // year. With year 2024, every "2024" in the name becomes "2023".
                    String bazaStara = Procedure.baza.replaceAll(Procedure.godina_preduzeca + "", (Procedure.godina_preduzeca - 1) + "");
                    String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + bazaStara + "' limit 1";
                    CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
                    if (!c_tabela.isEmpty()) {
                        dodajUslov("SKLAID", sklaid);
                        dodajUslov("VRPROM", "GR");
                        dodajUslov("PRSID", 0);
                        dodajUslov("DOK", pom_kartica.getIntAtCol(i, "BrojFakture"));
                        rs = findCol(bazaStara + ".promet", "KOMTID");
                        komtid = (!rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0);
                    }
                }
                pom_kartica.setValueAt(komtid, i, "Komtid");
                //kontoid --->>
                dodajUslov("ID", komtid);
                rs = readTab("komt");
                // Classifies the partner for the account mapping. ENTITET INO gives 3, otherwise
                // PDV N gives 2, otherwise 1. No partner record gives 0.
                tip = (!rs.isEmpty()
                        ? (rs.getStringAtCol("ENTITET").equalsIgnoreCase("INO") ? 3
                                : (rs.getStringAtCol("PDV").equalsIgnoreCase("N") ? 2 : 1)) : 0);
                aEntitet = (!rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "");
                dodajUslov("SKLAID", sklaid);
                dodajUslov("VRPROM", "GR");
                dodajUslov("PRSID", 0);
                dodajUslov("TIP", tip);
                dodajUslov("KOMT", "D");
                dodajUslov("ENTITET", aEntitet);
                // Maps warehouse, GR turnover, type and entity to the account through veza1. The
                // account code is then read from kont by that ID.
                rs = findCol("veza1", "KONTOID");

                kontoid = (!rs.isEmpty() ? rs.getIntAtCol("KONTOID") : 0);
                pom_kartica.setValueAt(kontoid, i, "Kontid");
                dodajUslov("ID", kontoid);
                rs = readTab("kont");
                konto = (!rs.isEmpty() ? rs.getStringAtCol("KONTO") : "");
                // Only rows with an invoice number, a partner and an account become order lines.
                // Each one takes the next RED, books its value on the credit side, and adds that
                // value to the total.
                if ((pom_kartica.getIntAtCol(i, "BrojFakture") > 0) && (komtid > 0) && (kontoid > 0)) {
                    pom_kartica.setValueAt(konto, i, "Konto");
                    pom_kartica.setValueAt(nalog_redw, i, "Rbr");
                    nalog_redw++;
                    pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "Vrijednost"), i, "Potrazuje");
                    dugujew += pom_kartica.getDoubleAtCol(i, "Vrijednost");

                } else {
                    
                    // Unmatched rows keep their data for display, but get zero credit and Kontid
                    // 0, so posting skips them.
                    pom_kartica.setValueAt(Double.valueOf("0.00"), i, "Potrazuje");
                    pom_kartica.setValueAt(0, i, "Kontid");

                }
            }
            // Closing row in the same 12-column order as the model. It takes the next free RED,
            // the closing account, and the rounded total as debit. For example, three matched rows
            // of 10.00 after max RED 4 get RED 5 to 7, and this row gets 8 with 30.00.
            Vector<Object> red = new Vector<>();
            red.add(" ");
            red.add(" ");
            red.add(" ");
            red.add(" ");
            red.add(Double.valueOf("0.00"));
            red.add(0);
            red.add(nalog_redw);
            red.add(kontoZ);
            red.add(NumberUtil.round(dugujew, 2));
            red.add(Double.valueOf("0.00"));
            red.add(0);
            red.add(kontidZ);

            pom_kartica.addRow(red);
            configureTable();

            return;
        }

        // Posting: writes one nal row for each grid row with a nonzero Kontid, including the
        // closing row when its account was resolved.
        if (!aName.equalsIgnoreCase("Prikaži")) {
            int mesecUFIFw = 0;
            // Date.getMonth is zero-based, so March gives 2, which becomes month code 3 for the
            // mesec lookup.
            mesecUFIFw = datd.getMonth() + 1;
            // With the per-company month option on, the month is also filtered by company.
            if (Opcije.mesecpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", mesecUFIFw);
            rs = findCol("mesec", "ID");
            int mesecidw = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            Date datnw = null;
            brojProknjizenihDokumenata = 0;
            brojDokumenata = pom_kartica.getRowCount();
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (pom_kartica.getIntAtCol(i, "KONTID") != 0) {
                    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                    dodajUslov("NALOG", nalog);
                    dodajUslov("RED", pom_kartica.getIntAtCol(i, "Rbr"));
                    // VRSTA is written only when the fin_vk option is off.
                    if (!Opcije.fin_vk) {
                        dodajUpis("VRSTA", vrsta);
                    }
                    dodajUpis("DATD", datd);
                    dodajUpis("DATN", datn);
                    dodajUpis("KOMTID", pom_kartica.getIntAtCol(i, "Komtid"));
                    dodajUpis("OPIS", opis);
                    dodajUpis("KONTID", pom_kartica.getIntAtCol(i, "Kontid"));
                    dodajUpis("DUGUJE", pom_kartica.getDoubleAtCol(i, "Duguje"));
                    dodajUpis("POTRAZ", pom_kartica.getDoubleAtCol(i, "Potrazuje"));

                    dodajUpis("RACUN", "");
                    dodajUpis("UFIF", "");
                    dodajUpis("MESECID", mesecidw);
                    dodajUpis("PDV_DOD", "X");
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    // On the first failed insert, posting stops and logs a failure. Rows inserted
                    // earlier in this loop are not removed here.
                    boolean result = insertTab("nal");
                    if (!result) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                        SwingUtil.setFocusTo(txtSifras, true);
                        upisKontrola(false);
                        return;
                    }
                    brojProknjizenihDokumenata++;
                }
            }
            SwingUtil.prikaziObavjestenje(this, "Knjiženje je zavrseno!");
            upisKontrola(true);
        }

    }

    @Override
    protected void configureTable() {
        // Skips the model and column setup while the model has no columns. The base configuration
        // still runs.
        if (pom_kartica.getColumnCount() != 0) {
            getTable().setModel(pom_kartica);

            // Passes column indexes 4 and 9, which in the Prikaži model are Vrijednost and
            // Potrazuje, along with 2.0, to both the table and its Double renderer.
            getTable(4, 9, 2.0).setModel(pom_kartica);
            ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
            render.postaviKoloneZaUporedivanjeZbogCrvenogReda(4, 9, 2.0);

            SwingUtil.setColumn(tblSpisak, "Brp", 45, 105, 425);
            SwingUtil.setColumn(tblSpisak, "Posiljilac", 45, 105, 425);
            SwingUtil.setColumn(tblSpisak, "Pos_adresa", 45, 105, 425);
            SwingUtil.setColumn(tblSpisak, "BP", 25, 45, 235);
            SwingUtil.setColumn(tblSpisak, "Vrijednost", 45, 75, 235);
            SwingUtil.setColumn(tblSpisak, "BrojFakture", 35, 75, 425);
            SwingUtil.setColumn(tblSpisak, "Rbr", 45, 75, 235);
            SwingUtil.setColumn(tblSpisak, "Konto", 45, 75, 235);
            SwingUtil.setColumn(tblSpisak, "Duguje", 45, 75, 235);
            SwingUtil.setColumn(tblSpisak, "Potrazuje", 45, 75, 235);
            SwingUtil.setColumn(tblSpisak, "Komtid", 45, 75, 235);
            SwingUtil.setColumn(tblSpisak, "Kontid", 45, 75, 235);
        }
        super.configureTable();
    }

    /**
     * Logs one import run in kontrola_prenos with the user, computer, time, warehouse, file and
     * status D or N. BROJDOK reads, for example, "nal: 15 - 3 od 5" for three of five rows posted
     * to order 15. Both date bounds are the document date.
     */
    private void upisKontrola(boolean aStatus) {
        
        dodajUpis("OZNAKA", "IMPORT");
        dodajUpis("APLIKACIJA", "FINANSIJE");
        dodajUpis("KORISNIK", Procedure.kor_javna);
        dodajUpis("RACUNAR", Procedure.computername);
        dodajUpis("VREME", new Date());
        dodajUpis("SKLAID", sklaid);
        dodajUpis("LOKACIJA", lokacija);
        dodajUpis("VRPROM", " ");
        dodajUpis("DATUMOD", datd);
        dodajUpis("DATUMDO", datd);
        dodajUpis("USPELO", aStatus ? "D" : "N");
        dodajUpis("BROJDOK", "nal: " + nalog + " - " + brojProknjizenihDokumenata + " od " + brojDokumenata);
        insertTab("kontrola_prenos", false);
    }
}
