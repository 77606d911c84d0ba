/*
 * A Swing form for entering production work orders held in the radnal table, with one header
 * (year, warehouse, order number, date, client) and one item per product (quantity). saEkrana
 * copies the text fields into the instance fields and turns the product and client codes into IDs,
 * and most other methods call it first. citanje and citanjeStavke read the header and the current
 * item, upis and brisanje write or delete one item, and onShow reloads the order's item list
 * through SQL_LIST. unosIspravanDo checks the fields in screen order. When focus reaches the order
 * number it sets sklaid, so reading, writing and printing only work once that step has run. The
 * two printPressed methods print the order, build an order from sales records, or copy the order
 * to another warehouse.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UpisSifreDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Work-order entry frame built on PrometFrame, which supplies the read/write helpers (dodajUslov,
 * dodajUpis, readTab, insertTab) and the list table used here.
 */
public class UnosRadnogNalogaKomt extends PrometFrame {

    /**
     * Input fields and the read-only name fields beside them, created in initComponents and placed
     * in layoutComponentsUnos.
     */
    private JTextField txtGodina;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtBroj;
    private JTextField txtDatum;
    private JTextField txtProizvod;
    private JTextField txtProizvodNatpis;
    private JTextField txtKol;
    private JTextField txtKomitent;
    private JTextField txtKomitentNaziv;
    // izvestaj
    private String aReport = "";
    // podaci
    private int godina = 0;
    /**
     * Warehouse code as typed; it is parsed with default 0, and 0 is rejected by unosIspravanDo.
     */
    private int sifras = 0;
    /**
     * Warehouse row ID from the skla table, set only in unosIspravanDo when the order-number field
     * is checked; every radnal condition in this class uses it.
     */
    private int sklaid = 0;
    private int broj = 0;
    /**
     * datum is the date currently on screen, while datum_stari is the date as citanje last read it
     * (null if no order was found); unosIspravanDo compares the two to detect a date change.
     */
    private Date datum = null;
    private Date datum_stari = null;
    /**
     * sifrak is the client code shown on screen, and komtid is the matching komt ID stored in
     * radnal; saEkrana maps code to ID, citanje maps ID back to code.
     */
    private int sifrak = 0;
    private int komtid = 0;
    /**
     * proizvod is the product code from txtProizvod, and proizvodid is the nomen ID found for it
     * by saEkrana (0 when no row matches); proizvodid is the item key in radnal.
     */
    private int proizvod = 0;
    private int proizvodid = 0;
    private double kol = 0;
    /**
     * Model of the item list; its query and parameters are set in onShow, and it is requeried
     * after each successful action.
     */
    private DBTableModel mdlSpisak;

    /**
     * Fills the year with the company's current year, attaches the list model and adds the extra
     * action button to the button panel.
     */
    public UnosRadnogNalogaKomt(Application anApplication) {
        super(anApplication, 280);
        setTitle("Unos radnog naloga proizvodnje");
        
        godina = Procedure.godina_preduzeca;
        txtGodina.setText(godina + "");

        // data binding i konfiguracija tabele
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // Opcije.izgled == 1 selects an icon button with a hover icon taken from the theme folder
        // named by BOJA_POZADINE; otherwise a plain text button is used. Index 1 keeps component 0
        // of pnlButtons unchanged, and the quantity field's focus handling refers to that
        // component.
        pnlButtons.add(Opcije.izgled == 1
                ? createButton(
                        new IzvStampaPodatakaAction(this, "", "prenos na skladište",
                                ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_strelice.png"),
                                "Prenos na skladište"),
                        ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_strelice_over.png"))
                : createButton(
                        new IzvStampaPodatakaAction(this, "Prenos na skladište", "prenos na skladište")),
                1);
        pack();
        // Focus starts on the warehouse because the year already has a value.
        SwingUtil.setFocusTo(txtSifras, true);
    }

    @Override
    public boolean citanje() {
        saEkrana();
        onShow();

        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BROJ", broj);
        CursorTableModel rs = readTab("radnal");
        slogPronadjen = !rs.isEmpty();

        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        datum_stari = datum;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;

        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        return slogPronadjen;
    }

    /**
     * Reads a single item: the same order keys plus PROIZVODID. kol falls back to 0 when the item
     * is missing, so naEkranStavku then clears the quantity.
     */
    public boolean citanjeStavke() {
        saEkrana();

        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BROJ", broj);
        dodajUslov("PROIZVODID", proizvodid);
        CursorTableModel rs = readTab("radnal");
        stavkaPronadjena = !rs.isEmpty();
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        return stavkaPronadjena;
    }

    /**
     * The form has no second tab, so this always reports nothing found.
     */
    public boolean citanjeTab2() {
        return false;
    }

    /**
     * Konfiguracija elemenata
     */
    protected void initComponents() {
        txtGodina = SwingUtil.createSelectAllTextField(30, true);
        txtGodina.setDocument(new NumberDocument(4));
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        // On leaving the year field, resets it to the company year when it is blank, is not
        // exactly four characters, or differs by more than 19. Example: with company year 2024,
        // 2000 gives a difference of 24 and is reset, while 2010 gives 14 and is kept. If parsing
        // fails, 2020 is compared instead.
        txtGodina.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (txtGodina.getText().trim().isEmpty() || txtGodina.getText().trim().length() != 4
                        || Math.abs(NumberUtil.strToIntDef(txtGodina.getText().trim(), 2020) - Procedure.godina_preduzeca) > 19) {
                    txtGodina.setText(Procedure.godina_preduzeca + "");
                }
            }
        });

        txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(245);
        // Shows the warehouse name from SKLA next to the code; unosIspravanDo treats an empty name
        // as an unknown code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        // Key-driven browse of SKLA, limited to warehouses whose SIFRAP is the company code.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
        txtBroj = SwingUtil.createSelectAllTextField(50, true);
        txtBroj.setDocument(new NumberDocument(9));
        txtBroj.addFocusListener(new ProveraUnosaListener(this));

        txtDatum = SwingUtil.createSelectAllTextField(80, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

        txtKomitent = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKomitent.setDocument(new NumberDocument(6));
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));

        txtKomitentNaziv = SwingUtil.createReadOnlyTextField(245);
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));
        txtKomitent.addFocusListener(new NazivPoKljucuListener(
                txtKomitent, txtKomitentNaziv, "KOMT", "SIFRA", "NAZIV"));

        txtProizvod = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        // The product field accepts up to 20 characters of text, but saEkrana parses it as an
        // integer, so a non-numeric code becomes 0 and is rejected as a missing product.
        txtProizvod.setDocument(new StringDocument(20));
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));

        txtProizvodNatpis = SwingUtil.createReadOnlyTextField(245);

        txtProizvod.addKeyListener(KeyListeners.browseNomenProizvod(txtProizvod, application));

        txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));

        txtKol = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        // onItemSelect fires this listener through CitanjaPoRbrListener.odreagujZa(txtKol) when a
        // list row is picked outside edit mode.
        txtKol.addFocusListener(new CitanjaPoRbrListener(this));
        txtKol.setDocument(new NumberDocument(9, 8));
        
        // Blocks moving from the quantity to the first button while the quantity is zero or
        // negative; leaving toward any other component is not blocked here.
        txtKol.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                saEkrana();
                if (kol <= 0 && e.getOppositeComponent() == pnlButtons.getComponent(0)) {
                    SwingUtil.prikaziNeispravanUnos(UnosRadnogNalogaKomt.this, "Unesite količinu.");
                    SwingUtil.setFocusTo(txtKol, true);
                }
            }
        });

        // Tab from the quantity goes straight to the first button, the same component checked in
        // the focus listener above.
        txtKol.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    /**
     * Postavljanje komponenti
     */
    protected void layoutComponentsSaldo(Container container) {
    }

    /**
     * Lays out four rows in the grid: the header line (year, warehouse, number, date), the client,
     * the product and the quantity.
     */
    protected void layoutComponentsUnos(Container container) {

        JPanel pnlCenter = createGridPane(5, 1);

        JPanel pnlSlog = createFlowPane();

        pnlSlog.add(SwingUtil.createJLabel("Godina: ", 15));
        pnlSlog.add(txtGodina);

        pnlSlog.add(SwingUtil.createJLabel("Skladište:", 53));
        pnlSlog.add(txtSifras);
        pnlSlog.add(txtSifrasNatpis);

        pnlSlog.add(SwingUtil.createJLabel("Broj radnog naloga:", 140));
        pnlSlog.add(txtBroj);

        pnlSlog.add(SwingUtil.createJLabel("Datum:", 65));
        pnlSlog.add(txtDatum);
        
        pnlCenter.add(pnlSlog);

        pnlSlog = createFlowPane();
        pnlSlog.add(SwingUtil.createJLabel("Komitent:", 127));
        pnlSlog.add(txtKomitent);
        pnlSlog.add(txtKomitentNaziv);

        pnlCenter.add(pnlSlog);

        pnlSlog = createFlowPane();
        pnlSlog.add(SwingUtil.createJLabel("Proizvod:", 127));
        pnlSlog.add(txtProizvod);
        pnlSlog.add(txtProizvodNatpis);

        pnlCenter.add(pnlSlog);

        pnlSlog = createFlowPane();
        pnlSlog.add(SwingUtil.createJLabel("Količina:", 127));
        pnlSlog.add(txtKol);

        pnlCenter.add(pnlSlog);

        container.add(pnlCenter);
    }

    public void naEkranStavku() {
        // kol + "" prints Java's double text, so a quantity of 5 appears as 5.0.
        txtKol.setText(stavkaPronadjena ? kol + "" : "");
    }

    public void naEkranTab2() {
    }

    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        SystemOut.println("deletePressed");
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Nalog \"" + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Deletes only within the company's current year and only the one item chosen by the four
     * keys, not the whole order.
     */
    public boolean brisanje() {
        if (godina != Procedure.godina_preduzeca) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemoguće brisanje van tekuće godine!");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BROJ", broj);
        dodajUslov("PROIZVODID", proizvodid);
        return deleteTab("radnal");
    }

    public void naEkran() {
        // Shows the header and clears the item fields so the next item starts empty.
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
        txtKomitent.setText(slogPronadjen ? sifrak + "" : "");
        txtProizvod.setText("");
        txtProizvodNatpis.setText("");
        txtKol.setText("");
        // setText fires no focus events, so the client name is refreshed explicitly.
        NazivPoKljucuListener.odreagujZa(txtKomitent);
    }

    @Override
    public void saEkrana() {
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
        proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);

        // When Opcije.nomenpred is on, products are looked up within the company only; komtpred
        // does the same for clients below.
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", proizvod);
        CursorTableModel rs = readTab("nomen");
        boolean result = !rs.isEmpty();
        // An unknown or empty product code gives proizvodid 0.
        proizvodid = result ? rs.getIntAtCol("ID") : 0;

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        result = !rs.isEmpty();
        komtid = result ? rs.getIntAtCol("ID") : 0;
    }

    /**
     * Refuses to write outside the company year, then inserts one item keyed by warehouse, year,
     * order and product. The header date and client are repeated on the item row.
     */
    public boolean upis() {
        saEkrana();
        if (godina != Procedure.godina_preduzeca) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu godinu!");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BROJ", broj);
        dodajUslov("PROIZVODID", proizvodid);
        // A null date is written as 01.01.0001; the same rule is used in both branches of
        // printPressed(Component, String, String).
        dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUpis("KOMTID", komtid);
        dodajUpis("KOL", kol);
        
        return insertTab("radnal");
    }

    @Override
    public void onShow() {
        // Parameter order SKLAID, BROJ, GODINA matches the placeholders of SQL_LIST, which differs
        // from the SKLAID, GODINA, BROJ order used elsewhere.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        params.add(broj);
        params.add(godina);
        mdlSpisak.setQuery(
                SQL_LIST,
                params);

        configureTable();
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtProizvod.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        txtProizvodNatpis.setText(mdlSpisak.getValueAt(aRow, 1).toString());

        // In edit mode the user goes to the quantity to change it; otherwise the item is read into
        // the quantity field and the row stays selected across all columns with focus on the
        // table.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtKol, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtKol);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtGodina) {
            return true;
        }
        if (aControl == txtSifras) {
            return true;
        }
        // Year and warehouse return above without reading the screen; every later field first
        // refreshes the values.
        saEkrana();
        
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        if (txtSifrasNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        // Entering the order number is where sklaid is resolved, using the company and warehouse
        // codes. The first free BROJ for that warehouse and year is then offered in txtBroj.
        if (aControl == txtBroj) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "ID");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            // Order must match the placeholders: SKLAID, then GODINA.
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            paramsDok.add(godina);
            PrviSlobodanBrojListener.pronadji(txtBroj, "RADNAL", "BROJ", " where  SKLAID=? AND GODINA=? ", paramsDok);
            return true;
        }

        if (broj == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga.");
            SwingUtil.setFocusTo(txtBroj, true);
            return false;
        }

        // Order matches the update clause below: SKLAID, GODINA, BROJ.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(sklaid);
        paramsUpdate.add(godina);
        paramsUpdate.add(broj);

        if (aControl == txtDatum) {
            return true;
        }

        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga.");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }

        // Only an order read by citanje has datum_stari, so a new order never asks this question.
        // Confirming writes the new DATUM to every radnal row of the order (no product key) and
        // stores it as datum_stari so that the question is not repeated. Declining restores the
        // old date and keeps focus on the date field.
        if (datum_stari != null && datum_stari.compareTo(datum) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                    "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma plana" + "\""
                    + Util.formatDate(datum_stari) + " \"  na" + "\"" + Util.formatDate(datum)
                    + " \" za " + Nazivi.cijeli(false) + " plan ?"
            );
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtDatum.setText(Util.formatDate(datum_stari));
                txtDatum.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(
                        datum,
                        "radnal",
                        "DATUM",
                        " where SKLAID=? AND GODINA=? AND BROJ=? ",
                        paramsUpdate
                );
                datum_stari = datum;
                SystemOut.println("Izmjena ?>>>");
            }
        }

        // The client and product fields pass here, so the product checks below only apply from the
        // quantity onward.
        if (aControl == txtKomitent) {
            return true;
        }

        if (aControl == txtProizvod) {
            return true;
        }

        if (proizvod == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite proizvod!");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        if (txtProizvodNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan proizvod!");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        if (aControl == txtKol) {
            return true;
        }

        return true;
    }

    @Override
    public void podesiSaldo() {
    }

    @Override
    protected void configureTable() {
        // da limitira pocetno obavljanje metoda
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }

        getTable().setModel(mdlSpisak);
        // Column titles must match the aliases in SQL_LIST.
        SwingUtil.setColumn(getTable(), "Proizvod", 25, 60, 80);
        SwingUtil.setColumn(getTable(), "Naziv proizvoda", 200, 220, 350);
        SwingUtil.setColumn(getTable(), "Komt", 25, 55, 65);
        SwingUtil.setColumn(getTable(), "Kolicina", 80, 100, 150);
        SwingUtil.setColumn(getTable(), "Cena", 80, 100, 150);
        SwingUtil.setColumn(getTable(), "Vrednost", 80, 100, 150);
        super.configureTable();
    }

    @Override
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        stavkaPronadjena = false;
        naEkranStavku();
        SwingUtil.setFocusTo(txtProizvod, true);
    }

    @Override
    public void printPressed(Component aControl) {
        String izbor = " ";
        IzborDialog id = new IzborDialog(application.getMainFrame(), "Štampa radnog naloga", "Štampa radnog naloga sa normativom repromaterijala");
        if (id.execute()) {
            izbor = id.izabranaOpcija();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("broj", broj);
            paramsMap.put("datum", Util.formatDate(datum));
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, izbor);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                ArrayList<Object> params = new ArrayList<>();
                params.add(sklaid);
                params.add(godina);
                params.add(broj);
                if (!izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                    params.add(sklaid);
                    params.add(godina);
                    params.add(broj);
                }
                // In the normative query, INDIKATOR 0 rows are the ordered products with summed
                // quantity, and INDIKATOR 1 rows are their components from sastav with quantity
                // times the component amount. Example: 10 units of a product whose sastav lists
                // 0.5 of a material give a row of 5. Both are grouped by INDIKATOR and code.
                String sql = izbor.equalsIgnoreCase("Štampa radnog naloga")
                        ? "SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD "
                        + " FROM radnal as RADNAL "
                        + " LEFT OUTER JOIN nomen as NOMEN ON RADNAL.PROIZVODID = NOMEN.ID "
                        + " LEFT OUTER JOIN faza as FAZA ON RADNAL.FAZAID = FAZA.ID "
                        + " WHERE  RADNAL.SKLAID = ? "
                        + " AND RADNAL.GODINA=? "
                        + "  AND  RADNAL.BROJ = ? "
                        + " ORDER BY NOMEN.SIFRA,FAZA.SIFRA "
                        : "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS FROM radnal AS R "
                        + "LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "
                        + "LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "
                        + "WHERE R.SKLAID=?  "
                        + " AND R.GODINA=?  "
                        + "AND R.BROJ=? "
                        + "GROUP BY 1,2"
                        + " UNION "
                        + "SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS FROM radnal AS R "
                        + "LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID "
                        + "LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID "
                        + "LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "
                        + "WHERE R.SKLAID=?  "
                        + " AND R.GODINA=?  "
                        + "AND R.BROJ=? "
                        + "GROUP BY 1,2"
                        ;
                String report = izbor.equalsIgnoreCase("Štampa radnog naloga")
                        ?             "RadniNalog"
                        : "RadniNalogNormativ";
                new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            }
        }
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Builds an order from sales records, but only when no order with this number was found by
        // citanje and none exists for this warehouse and number.
        if (aReport.equalsIgnoreCase("Automatski nalog")) {
            if (slogPronadjen) {
                return;
            }

            dodajUslov("SKLAID", sklaid);
            dodajUslov("BROJ", broj);
            CursorTableModel rs = readTab("radnal");
            if (!rs.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Već postoji radni nalog " + broj + "!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }

            // Parameters follow the placeholders: warehouse, then the item group only when kitchen
            // printing is on, then the date.
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            boolean stampa_kuhunja = Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA);
            int aGrupaid = stampa_kuhunja ? (int)Opcija.vrednostDouble(Opcija.POS_STAMPA_KUHINJA) : 0;
            if (stampa_kuhunja) {
                params.add(aGrupaid);
            }
            params.add(datum);
            // Sums quantities per article from GR and IZ sales of this warehouse and takes each
            // article's first phase by SIFRA. With kitchen printing on, the filter is the
            // configured item group; otherwise it is products marked 'P'. Dodatak decides whether
            // the date is matched against P.OPIS or P.DPO.
            String sql = "SELECT PS.NOMENID, SUM(PS.KOL) AS KOL, PS.MALCEN, "
                    + "(SELECT ID FROM faza F WHERE F.PROIZVODID=PS.NOMENID ORDER BY SIFRA limit 1) AS FAZAID, "
                    + "N.SIFRA AS ARTIKAL "
                    + " FROM promet P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " WHERE P.SKLAID = ? AND P.VRPROM IN ('GR','IZ') "
                    + (stampa_kuhunja ? " AND N.GRUPAID = ? " : " AND N.PROIZVOD='P'")
                    + (Dodatak.dragstes() && !Dodatak.dragstes_za_csp() ? " AND P.OPIS = ? " : " AND P.DPO = ? ")
                    + " GROUP BY PS.NOMENID";

            rs = DataCollector.vratiKursorZa(sql, params);
            String artikli_bez_sastavnice = "";
            // Every article must have at least one sastav row. The codes of those without one are
            // collected behind leading commas, and substring(1) drops the first comma, so
            // ",101,205" is shown as "101,205". Nothing is written if any article is listed.
            for (int j = 0; j < rs.getRowCount(); j++) {
                dodajUslov("PROIZVODID", rs.getIntAtCol(j, "NOMENID"));
                if (findCol("sastav", "PROIZVODID").isEmpty()) {
                    artikli_bez_sastavnice = artikli_bez_sastavnice + "," + rs.getStringAtCol(j, "ARTIKAL");
                }
            }

            if (artikli_bez_sastavnice.length() != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Artikli koje nemaju fazu i sastavnicu: " + artikli_bez_sastavnice.substring(1));
                return;
            }

            for (int i = 0; i < rs.getRowCount(); i++) {
                dodajUslov("SKLAID", sklaid);
                dodajUslov("GODINA", godina);
                dodajUslov("BROJ", broj);
                dodajUslov("PROIZVODID", rs.getIntAtCol(i, "NOMENID"));
                dodajUslov("FAZAID", rs.getIntAtCol(i, "FAZAID"));
                dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
                dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));
                dodajUpis("CENA", rs.getDoubleAtCol(i, "MALCEN"));
                // Value is quantity times the MALCEN price rounded to two places, for example 4 ×
                // 2.125 = 8.5.
                dodajUpis("VREDNOST", NumberUtil.round(rs.getDoubleAtCol(i, "KOL") * rs.getDoubleAtCol(i, "MALCEN"), 2));
                insertTab("radnal");
            }
            
            // Reloads the list to show the generated items and sends focus back to the date.
            onShow();
            SwingUtil.setFocusTo(txtDatum, true);
        } else {
            // Copies every row of the current order to another warehouse chosen by code. The copy
            // keeps the same year, number, product, phase, quantity, price, value and client, and
            // uses the current screen date.
            int sifrasZaPrenos = 0;
            
            UpisSifreDialog usd = null;
            usd = new UpisSifreDialog(application.getMainFrame(), "Upis skladišta na koje se prenosi nalog");

            if (usd.execute()) {
                sifrasZaPrenos = usd.izabranaVrijednost(); 

                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrasZaPrenos);
                CursorTableModel rs = findCol("skla", "ID");
                // A warehouse code that is not found for the company gives ID 0 and stops the
                // copy.
                int sklaidZaPrenos = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                if (sklaidZaPrenos == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    return;
                }

                dodajUslov("SKLAID", sklaid);
                dodajUslov("GODINA", godina);
                dodajUslov("BROJ", broj);
                rs = readTab("radnal");
                boolean result = false;
                for (int i = 0; i < rs.getRowCount(); i++) {
                    dodajUslov("SKLAID", sklaidZaPrenos);
                    dodajUslov("GODINA", godina);
                    dodajUslov("BROJ", broj);
                    dodajUslov("PROIZVODID", rs.getIntAtCol(i, "PROIZVODID"));
                    dodajUslov("FAZAID", rs.getIntAtCol(i, "FAZAID"));
                    dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
                    dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));
                    dodajUpis("CENA", rs.getDoubleAtCol(i, "CENA"));
                    dodajUpis("VREDNOST", rs.getDoubleAtCol(i, "VREDNOST"));
                    dodajUpis("KOMTID", rs.getIntAtCol(i, "KOMTID"));
                    // result keeps only the last insert's outcome, so an order with no rows leaves
                    // it false and the failure message is shown.
                    result = insertTab("radnal");
                }

                if (result) {
                    SwingUtil.prikaziObavjestenje(this, "Prenos radnog naloga je uspješno obavljen!");
                } else {
                    SwingUtil.prikaziObavjestenje(this, "Prenos radnog naloga nije obavljen!");
                }
                SwingUtil.setFocusTo(txtSifras, true);
            } 
        }
    }

    /**
     * Item list for one order, placeholders in the order SKLAID, BROJ, GODINA. The column aliases
     * are the titles used by configureTable and onItemSelect (0 = code, 1 = name). Products and
     * clients are left-joined, so a row whose product or client is missing still appears.
     */
    public static final String SQL_LIST = "select N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv proizvoda',K.SIFRA AS 'Komt',R.KOL as 'Kolicina',R.CENA as 'Cena',R.VREDNOST as 'Vrednost'"
            + " FROM radnal AS R"
            + " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID"
            + " LEFT OUTER JOIN komt AS K ON R.KOMTID=K.ID"
            + " WHERE R.SKLAID = ? "
            + " AND R.BROJ = ?"
            + " AND R.GODINA= ?"
            + " ORDER BY R.PROIZVODID,R.FAZAID";    
     
    private static final long serialVersionUID = 1L;

}
