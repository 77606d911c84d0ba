/*
 * Runs a cash-journal entry screen. Each order is identified by company, an optional year, an
 * organisational unit id, a document kind and an order number, and each of its items is a blagajna
 * row keyed additionally by RED. As focus moves from field to field, unosIspravanDo checks the
 * input up to the field being entered. Along the way it resolves the unit id, proposes free order
 * and row numbers, fills description, konto and cost centre from an opisb code, and applies
 * option-driven defaults. citanje reads the order header and refreshes the item list,
 * citanjeStavke reads one item and turns stored ids back into codes, and upis turns codes into ids
 * and inserts the item. Most methods start with saEkrana, which copies the screen into the shared
 * fields, and each lookup is preceded by its own dodajUslov calls.
 */
package com.pellevex.blagajna.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.basetools.ui.IzborValuteDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.blagajna.db.DataCollector;
import com.pellevex.blagajna.db.Procedure;
import com.pellevex.blagajna.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

/**
 * Extends PrometFrame, which supplies the inherited pieces used unqualified here: getTable,
 * tblSpisak, pnlButtons, potvrda, fontPolja, the found flags slogPronadjen, stavkaPronadjena and
 * spoljnaPronadjena, and the dodajUslov, dodajUpis, readTab, findCol, insertTab and deleteTab
 * helpers.
 */
public class BlagajnaNalog extends PrometFrame {

private static final long serialVersionUID = -4255821557716224068L;

/**
 * Iznos is shown as DUGUJE+POTRAZ because upis writes the amount into one of the two columns and
 * 0.0 into the other. The GODINA placeholder exists only when Opcije.viseGodina is set when the
 * class loads, so every parameter list for this query must add godina under the same flag, second
 * in order. Rows come newest RED first.
 */
public static final String SQL_LIST = "select B.RED as 'Red',B.OPIS as 'Opis',K.KONTO as 'Konto',(B.DUGUJE+B.POTRAZ) as 'Iznos',B.RACUN as 'Racun' from blagajna as B LEFT OUTER JOIN kont as K on B.KONTID=K.ID  where B.SIFRA=?"
        + (Opcije.viseGodina ? " AND B.GODINA=? " : "")
        + " AND B.ORGJEDID=? AND B.VRSTA=? AND B.NALOG=? order by B.RED desc ";

/**
 * Lists all opisb descriptions with their konto for the lower pick table; it takes no parameters.
 */
public static final String SQL_LIST_OPIS = "select O.SIFRA as 'Sifra',O.NAZIV as 'Naziv',K.KONTO as 'Konto'from opisb as O LEFT OUTER JOIN kont as K on O.KONTID=K.ID order by O.SIFRA ";

/**
 * Taken from Procedure.godina_preduzeca in the constructor and added to keys and queries only when
 * Opcije.viseGodina is on.
 */
private int godina = 0;

private int nalog = 0;

private int red = 0;

private int vrsta = 0;

/**
 * Date currently on screen, parsed by saEkrana; null when the field does not parse.
 */
private Date datn = null;

/**
 * Date last read from the database by citanje. When it differs from datn on reaching the row
 * field, the user is asked whether to rewrite DATN for the whole order.
 */
private Date stari_datn = null;

/**
 * opisb code of the current item; 0 when the field is empty or not a number.
 */
private int sifrao = 0;

private String opis = "";

private double iznos = 0.0;

private String racun = "";

/**
 * Typed unit code. Queries use orgjedid, which is looked up from this code only when
 * unosIspravanDo runs for txtVrsta.
 */
private int orgjed = 0;

private int orgjedid = 0;

private String mjestoTroska = "";

/**
 * Database id of the cost centre, set from opisb when a code is chosen, converted from
 * mjestoTroska in upis, and read back in citanjeStavke.
 */
private int mjestoTroskaID = 0;

private String konto = "";

private int kontid = 0;

private int komt = 0;

private int komtid = 0;

private int kupac = 0;

private int kupacid = 0;

/**
 * The customer column, its lookups and the KUPACID write happen only when this flag is on and
 * kasaKupacKredit equals 2.
 */
private boolean kasaKupac = false;

private double kasaKupacKredit = 0.0;

private JTextField txtKupac;

private JTextField txtKupacNatpis;

private JTextField txtNalog;

private JTextField txtRed;

private JTextField txtVrsta;

private JTextField txtDatn;

private JTextField txtIznos;

private JTextField txtSifra;

private JTextField txtOpis;

private JTextField txtRacun;

private JTextField txtVrstaNatpis;

private JTextField txtKonto;

private JTextField txtKontoNatpis;

private JTextField txtKomt;

private JTextField txtKomtNatpis;

private JTextField txtSaldo;

private JTextField txtOrgJed;

private JTextField txtOrgJedNatpis;

private JTextField txtMjestoTroska;

private JTextField txtMjestoTroskaNatpis;

private DBTableModel mdlSpisak;

private DBTableModel mdlSpisakUsluga;

private JTable tblSpisakUsluga;

/**
 * True only when the DODATAKPOPREDUZECU option value is 335. It gates the konto and komt autofill
 * rules in unosIspravanDo.
 */
private boolean opcija_dragstes = false;

/**
 *
 * @param aApp Application
 */
public BlagajnaNalog(Application aApp) {
    super(aApp, 250);
    setTitle("Blagajna");
    godina = Procedure.godina_preduzeca;

    // MODELI ZA SPISKOVE
    mdlSpisak = new DBTableModel();
    // The order's item list is shown in the inherited main table, and onItemSelect reads from this
    // model.
    getTable().setModel(mdlSpisak);
    mdlSpisakUsluga = new DBTableModel();

    SwingUtil.setFocusTo(txtOrgJed, true);

    opcija_dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;
    // za kasa-kupac
    kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
    // Field initializers run after the superclass constructor returns, so anything an overridden
    // method set during super() is reset to its default. Reading the option here again gives the
    // final value.
    kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);

    pack();
}

/**
 * Kreiraj komponente ekrana
 */
protected void initComponents() {
    // za kasa-kupac
    kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
    kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
    // vrsta dokumenta
    txtVrsta = SwingUtil.createSelectAllTextField(50, true, 4, 15);
    // Every input field is given a ProveraUnosaListener bound to this frame.
    txtVrsta.setDocument(new NumberDocument(2));
    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    txtVrstaNatpis = SwingUtil.createReadOnlyTextField(120, Color.black, 15);
    // The caption is filled from blagdok by VRSTAD/OPISD. unosIspravanDo treats an empty caption
    // as an unknown kind.
    txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis,"blagdok","VRSTAD","OPISD"));
    txtVrsta.addKeyListener(KeyListeners.browseBlagdok(txtVrsta, application));
    // org jedinica
    txtOrgJed = SwingUtil.createSelectAllTextField(50, true, 4, 15);
    txtOrgJed.setDocument(new NumberDocument(3));
    txtOrgJed.addFocusListener(new ProveraUnosaListener(this));
    txtOrgJedNatpis = SwingUtil.createReadOnlyTextField(174, Color.black, 15);
    txtOrgJed.addFocusListener(new NazivPoKljucuListener(txtOrgJed, txtOrgJedNatpis,"ORG","SIFRA","NAZIV"));
    txtOrgJed.addKeyListener(KeyListeners.browseOrg(txtOrgJed, application));
    // nalog
    txtNalog = SwingUtil.createSelectAllTextField(50, true, 4, 15);
    txtNalog.setDocument(new NumberDocument(5));
    txtNalog.addFocusListener(new ProveraUnosaListener(this));
    // datn
    txtDatn = SwingUtil.createSelectAllTextField(80, true, 2, 15);
    txtDatn.setDocument(new DateDocument());
    txtDatn.addFocusListener(new ProveraUnosaListener(this));
    // The date field is the only one that also gets a SviPodaciZaSifruListener.
    txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));
    // red
    txtRed = SwingUtil.createSelectAllTextField(35, true, 4, 15);
    txtRed.setDocument(new NumberDocument(3));
    txtRed.addFocusListener(new ProveraUnosaListener(this));
    // šifra stavke
    txtSifra = SwingUtil.createSelectAllTextField(35, true, 4, 15);
    txtSifra.setDocument(new NumberDocument(6));
    txtSifra.addFocusListener(new ProveraUnosaListener(this));
    // opis
    txtOpis = SwingUtil.createSelectAllTextField(kasaKupac && kasaKupacKredit == 2 ? 300 : 380, true, 2, 15);
    txtOpis.setDocument(new StringDocument(70));
    txtOpis.addFocusListener(new ProveraUnosaListener(this));
    txtSifra.addFocusListener(new CitanjaPoRbrListener(this));
    // The opisb NAZIV for the code goes straight into txtOpis, so the description field also
    // serves as the code's caption.
    txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtOpis,"opisb","SIFRA","NAZIV"));
    // potvrda is handed to the browse; naEkranStavku reads potvrda.odreaguj to decide whether it
    // may overwrite txtSifra.
    txtSifra.addKeyListener(KeyListeners.browseOpisb(txtSifra, application,potvrda));
    // konto
    txtKonto = SwingUtil.createSelectAllTextField(75, true, 2, 15);
    txtKonto.setDocument(new StringDocument(8));
    txtKonto.addFocusListener(new ProveraUnosaListener(this));
    // The konto caption stays empty for an unknown konto; unosIspravanDo rejects a non-empty konto
    // whose caption is empty.
    txtKontoNatpis = SwingUtil.createReadOnlyTextField(kasaKupac && kasaKupacKredit == 2 ? 230 : 300);
    txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis,"KONT","KONTO","NAZ"));
    txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
    // mjesto troska
    txtMjestoTroska = SwingUtil.createSelectAllTextField(75, true, 2, 15);
    txtMjestoTroska.setDocument(new StringDocument(16));
    txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
    txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(kasaKupac && kasaKupacKredit == 2 ? 230 : 300);
    txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis,"MJESTO_TROSKA","SIFRA","NAZIV"));
    txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska, application));
    // komt
    txtKomt = SwingUtil.createSelectAllTextField(75, true, 4, 15);
    txtKomt.setDocument(new NumberDocument(6));
    txtKomt.addFocusListener(new ProveraUnosaListener(this));
    txtKomtNatpis = SwingUtil.createReadOnlyTextField(kasaKupac && kasaKupacKredit == 2 ? 230 : 300);
    txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis,"KOMT","SIFRA","NAZIV"));
    txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
    // kupac -- za kasu i kupca
    txtKupac = SwingUtil.createSelectAllTextField(75, true, 4, 15);
    txtKupac.setDocument(new NumberDocument(6));
    txtKupac.addFocusListener(new ProveraUnosaListener(this));
    txtKupacNatpis = SwingUtil.createReadOnlyTextField(220);
    txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis,"KUPAC","SIFRA","NAZIV"));
    txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));

    // iznos
    txtIznos = SwingUtil.createSelectAllTextField(107, true, 4, 15);
    txtIznos.setDocument(new NumberDocument(16, 2));
    txtIznos.addFocusListener(new ProveraUnosaListener(this));
    // racun
    txtRacun = SwingUtil.createSelectAllTextField(100, true, 2, 15);
    txtRacun.setDocument(new StringDocument(15));
    txtRacun.addFocusListener(new ProveraUnosaListener(this));
    // After Račun, focus jumps to the first button of pnlButtons, so that panel must already hold
    // a component when this method runs.
    txtRacun.setNextFocusableComponent(pnlButtons.getComponent(0));

    txtSaldo = SwingUtil.createReadOnlyTextField(150, 4, Color.black, 18);

    // Created here and again in the constructor; onShow and configureTableUsluga use whichever
    // instance the field holds last.
    mdlSpisakUsluga = new DBTableModel();

}


/**
 * Creates the table lazily on first call. configureTableUsluga calls this first and then uses
 * tblSpisakUsluga directly, relying on it having been created.
 */
public final JTable getTableUsluga() {
    if (tblSpisakUsluga == null)
        tblSpisakUsluga = createTableUsluga();
    SystemOut.println("tblSpisakUsluga");
    return tblSpisakUsluga;
}

protected JTable createTableUsluga() {
    JTable table = new JTable();
    // fw and fh scale the base size. For example, fw 1.2 and fh 0.8 give a viewport of 1098 by 96.
    table.setPreferredScrollableViewportSize(new Dimension(
            (int)(Procedure.fw * 915), (int)(Procedure.fh * 120)));
    // u zavisnosti od rezolucije i/ili velicine fonta korigiraj velicinu kolona
    if (Procedure.fh < 1) {
            // manja rezolucija ili manja razmjera ekrana
            table.getTableHeader().setFont(new Font("SansSerif",
                            Font.PLAIN,
                            Math.max((int)(Procedure.fh * 11), 9)));
    }
    else {
            // veca rezolucija ili veca razmjera ekrana
            table.getTableHeader().setFont(new Font("SansSerif",
                            Font.BOLD,
                            Math.max((int)(Procedure.fh * 11), 9)));
            // Rows are set taller only at the larger scale. At fh below 1 the header font is plain
            // and never smaller than 9, for example fh 0.7 gives 7, raised to 9.
            table.setRowHeight((int)(20 * Procedure.fh));
    }
    table.setFont(fontPolja);
    // A click on a row copies its code and name into the item fields through onItemSelectUsluga; a
    // double click is passed as the edit flag.
    table.addMouseListener(new MouseInputAdapter() {
            public void mouseClicked(MouseEvent aEvent) {
                JTable jTable = (JTable)aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                if (row > -1 && col > -1) {
                    onItemSelectUsluga(row, col,
                            aEvent.getClickCount() > 1);
                }
            }
        }
    );
    // The table never takes keyboard focus, so tabbing through the entry row skips it.
    table.setFocusable(false);
    return table;
}



/**
 * Ukljuci komponente u gornji dio ekrana namijenjen unosu
 *
 * @param aContainer Container
 */
protected void layoutComponentsUnos(Container aContainer) {
    // za kasa-kupac
    kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
    // Read again so the layout matches the widths chosen in initComponents; the customer test
    // below is the same one used in saEkrana, unosIspravanDo, upis, citanjeStavke and
    // naEkranStavku.
    kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
    JPanel content;
    JPanel row;
    // Four stacked rows: the order header, the lookup captions, the column labels, and the input
    // fields in the same order as the labels.
    content = createGridPane(0, 1);
    row = createFlowPane(3, 3);
    row.add(SwingUtil.createJLabel("Org. jed.:", 70, 15));
    row.add(txtOrgJed);
    row.add(txtOrgJedNatpis);
    row.add(SwingUtil.createJLabel("VK:", 50, 15));
    row.add(txtVrsta);
    row.add(txtVrstaNatpis);
    row.add(SwingUtil.createJLabel("Nalog:", 50, 15));
    row.add(txtNalog);
    row.add(SwingUtil.createJLabel("Datum naloga:", 110, 15));
    row.add(txtDatn);
    content.add(row);
    row = createFlowPane(3, 3);
    row.add(txtKontoNatpis);
    row.add(txtKomtNatpis);
    // kupac -- za kasu i kupca
    if (kasaKupac && kasaKupacKredit == 2)
        row.add(txtKupacNatpis);
    row.add(txtMjestoTroskaNatpis);
    content.add(row);
    row = createFlowPane(3, 3);
    row.add(SwingUtil.createJLabel("Red", txtRed, 4, 15));
    row.add(SwingUtil.createJLabel("Šifra", txtSifra, 4, 15));
    row.add(SwingUtil.createJLabel("Opis", txtOpis, 2, 15));
    row.add(SwingUtil.createJLabel("Konto", txtKonto, 4, 15));
    row.add(SwingUtil.createJLabel("Komt", txtKomt, 4, 15));
    // kupac -- za kasu i kupca
    if (kasaKupac && kasaKupacKredit == 2)
        row.add(SwingUtil.createJLabel("Kupac", txtKupac, 4, 15));

    row.add(SwingUtil.createJLabel("Trošak", txtMjestoTroska, 4, 15));
    row.add(SwingUtil.createJLabel("Iznos", txtIznos, 4, 15));
    row.add(SwingUtil.createJLabel("Račun", txtRacun, 2, 15));
    content.add(row);
    row = createFlowPane(3, 3);
    row.add(txtRed);
    row.add(txtSifra);
    row.add(txtOpis);
    row.add(txtKonto);
    row.add(txtKomt);
    // kupac -- za kasu i kupca
    if (kasaKupac && kasaKupacKredit == 2)
        row.add(txtKupac);
    row.add(txtMjestoTroska);
    row.add(txtIznos);
    row.add(txtRacun);
    content.add(row);
    aContainer.add(content);
}

protected void layoutComponentsSaldo(Container aContainer) {
     JPanel border;
     JPanel content;
     JPanel content1;
     JPanel row;

     border = createBorderPane();

     content = createGridPane(1, 1);
     content1 = createGridPane(1, 1);

     row = createFlowPane();

     JButton buttons;
     // The action carries the name Pregled, which is the name the three-argument printPressed
     // reacts to.
     buttons = createButton(new IzvStampaPodatakaAction(this, "Pregled", ""));
     row.add(buttons);

 row.add(SwingUtil.createJLabel("SALDO:",470,20));
     row.add(txtSaldo);
     content.add(row);
     border.add(content,BorderLayout.NORTH);


     row = createFlowPane();
    // getTableUsluga creates the pick table here if it does not exist yet.
    row.add(SwingUtil.wrapInScrollPane(getTableUsluga(), true, false));
     content1.add(row);

     border.add(content1,BorderLayout.SOUTH);

     aContainer.add(border);

    }

//-------------------------------------------------------------------
public void onShow() {
    // NALOZI ZA BROWSE
    ArrayList<Object> params = new ArrayList<Object>();
    // Parameters must follow SQL_LIST's placeholders: SIFRA, optional GODINA, ORGJEDID, VRSTA,
    // NALOG. With viseGodina off, that is four values.
    params.add(new Integer(Procedure.sifra_preduzeca));
    if (Opcije.viseGodina)
        params.add(godina);
    params.add(orgjedid);
    params.add(new Integer(vrsta));
    params.add(new Integer(nalog));
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();

    mdlSpisakUsluga.setQuery(SQL_LIST_OPIS);
    configureTableUsluga();


}

// KONFIGURACIJA TABELE
protected void configureTableUsluga() {
    // Nothing to size until the query has produced columns.
    if (mdlSpisakUsluga.getColumnCount() == 0)
        return;
    getTableUsluga().setModel(mdlSpisakUsluga);
    SwingUtil.setColumn(tblSpisakUsluga, "Sifra", 30, 50, 80);
    SwingUtil.setColumn(tblSpisakUsluga, "Naziv", 300, 600, 800);
    SwingUtil.setColumn(tblSpisakUsluga, "Konto", 100, 300, 600);
    // setColumn gives base widths, and each is then scaled by fw. For example, Naziv's preferred
    // 600 becomes 900 at fw 1.5.
    for ( int i = 0; i < tblSpisakUsluga.getColumnCount(); i++ ) {
        TableColumn col = tblSpisakUsluga.getColumnModel().getColumn(i);
        col.setMinWidth((int)(Procedure.fw * col.getMinWidth()));
        col.setPreferredWidth((int)(Procedure.fw * col.getPreferredWidth()));
        col.setMaxWidth((int)(Procedure.fw * col.getMaxWidth()));
        col.setWidth((int)(Procedure.fw * col.getWidth()));
    }
}

protected void configureTable() {
    // Skipped while the list has no columns, for example before the first query.
    if (mdlSpisak.getColumnCount() == 0)
        return;
    SwingUtil.setColumn(tblSpisak, "Red", 30, 50, 80);
    SwingUtil.setColumn(tblSpisak, "Opis", 200, 320, 500);
    SwingUtil.setColumn(tblSpisak, "Iznos", 80, 150, 300);
    SwingUtil.setColumn(tblSpisak, "Konto", 80, 120, 200);
    SwingUtil.setColumn(tblSpisak, "Racun", 80, 120, 200);
    super.configureTable();
}
/**
 * Sa ekrana u promjenljive
 */
public void saEkrana() {
    // Empty or unparsable numbers become 0, which the later checks treat as missing input.
    nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
    datn = Util.strToDate(txtDatn.getText().trim());
    red = NumberUtil.strToIntDef(txtRed.getText().trim(), 0);
    vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
    orgjed = NumberUtil.strToIntDef(txtOrgJed.getText().trim(), 0);
    sifrao = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    opis = txtOpis.getText().trim();
    konto = txtKonto.getText().trim();
    mjestoTroska = txtMjestoTroska.getText().trim();
    komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
    racun = txtRacun.getText().trim();
    iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0.0);
    // za kasa-kupac
    if (kasaKupac && kasaKupacKredit == 2) {
        kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", kupac);
        CursorTableModel rs = findCol("kupac", "ID");
        kupacid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
    }
}

/**
 * Sa promjenljive sa procitanim vrijednostima
 * napuni ekranske kontrole
 */
public void naEkran() {
    // Only header fields are set here, and only when citanje found the order. The date is cleared
    // when no order was found.
    if (slogPronadjen) {
        txtVrsta.setText(String.valueOf(vrsta));
        txtNalog.setText(String.valueOf(nalog));
    }
    txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");

}

/**
 * Vrati true ako su ispravni svi uneseni podaci do komponente aControl
 *
 * @param aControl Component
 * @return boolean
 */
public boolean unosIspravanDo(Component aControl) {

    // Nothing precedes the unit field, so there is nothing to check.
    if (aControl == txtOrgJed)
        return true;

    saEkrana();
    // Reads the current user's korisnik row. A non-empty SKLADISTA must equal the typed unit code
    // as text. For example, SKLADISTA "5" accepts unit 5 and rejects 7, and an empty field is
    // compared as "0".
    dodajUslov("JAVNA",Procedure.sifra_korisnika);
    CursorTableModel rsDozvole = readTab("korisnik");
    String dozvoljenaSkladista = (!rsDozvole.isEmpty()? rsDozvole.getStringAtCol("SKLADISTA") : "");
    String org = String.valueOf(orgjed);
    if(!org.equalsIgnoreCase(dozvoljenaSkladista) && dozvoljenaSkladista.length()>0) {
        SwingUtil.prikaziNeispravanUnos(this,
                  "Unesite ispravnu organizacionu jedinicu.");
        SwingUtil.setFocusTo(txtOrgJed, true);
        return false;
    }
    // orgjedid is looked up only at this step; later steps use whatever value it got here.
    if (aControl == txtVrsta) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",  orgjed);
        CursorTableModel rs = readTab("org");
        orgjedid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
        return true;
    }
    // Built before the checks but used only by the date rewrite at the row step.
    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
    paramsUpdate.add(Procedure.sifra_preduzeca);
    if(Opcije.viseGodina)
        paramsUpdate.add(godina);
    paramsUpdate.add(orgjedid);
    paramsUpdate.add(vrsta);
    paramsUpdate.add(nalog);
    if (vrsta == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu dokumenta.");
        SwingUtil.setFocusTo(txtVrsta, true);
        return false;
    }
    // A kind whose caption stayed empty is unknown in blagdok.
    if (txtVrstaNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja.");
        SwingUtil.setFocusTo(txtVrsta, true);
        return false;
    }
    // On reaching the order field, asks PrviSlobodanBrojListener for NALOG in blagajna within this
    // company, year, unit and kind.
    if (aControl == txtNalog) {
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            paramsDok.add(godina);
        paramsDok.add(orgjedid);
        paramsDok.add(vrsta);
        PrviSlobodanBrojListener.pronadji(txtNalog,
                "blagajna",
                "NALOG",
                " where SIFRA =? "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + "  AND ORGJEDID=? AND VRSTA=? ",
                paramsDok);
        return true;
    }
    if (nalog == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite nalog dokumenta.");
        SwingUtil.setFocusTo(txtNalog, true);
        return false;
    }
    // The date is checked only after the date field has been left.
    if (aControl == txtDatn)
        return true;
    if (datn == null) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga.");
        SwingUtil.setFocusTo(txtDatn, true);
        return false;
    }
    if (aControl == txtRed) {
        // Runs only for an existing order whose stored date was changed on screen.
        if(stari_datn!=null && stari_datn.compareTo(datn)!=0){
            boolean potvrda= SwingUtil.izmjenaPotvrdjena(this,
                    "Da li ste sigurni da zelite promjenu  datuma naloga\""
                            + Util.formatDate(stari_datn)
                            + " \"  na\""
                            + Util.formatDate(datn)
                            + " \" za "
                            + Nazivi.cijeli(false)
                            + " nalog ?");

            // If refused, the old date is put back and focus returns to the date field.
            if(!potvrda){
                   SystemOut.println("Izmjena NE>>>");
                   txtDatn.setText(Util.formatDate(stari_datn));
                   txtDatn.requestFocus();
                   return false;
            }else{
                    SystemOut.println("Izmjena DA>>>");
                    // If accepted, DATN is rewritten for every row of the order. stari_datn is
                    // then updated so the question is not asked again.
                    IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(datn.getTime()),
                                    "BLAGAJNA", "DATN",
                                    " where SIFRA=?"
                                    +(Opcije.viseGodina?" AND GODINA=? ":"")
                                    +" AND ORGJEDID=? AND VRSTA=? AND  NALOG=? ",
                                    paramsUpdate);
                    stari_datn=datn;

            }
        }
        ArrayList<Object> paramsRbr = new ArrayList<Object>();
        paramsRbr.add(Procedure.sifra_preduzeca);
        if(Opcije.viseGodina)
            paramsRbr.add(godina);
        paramsRbr.add(orgjedid);
        paramsRbr.add(vrsta);
        paramsRbr.add(nalog);
        // Same free-number search for RED within this order.
        PrviSlobodanBrojListener.pronadji(txtRed,
                "blagajna",
                "RED",
                " where SIFRA = ? "
                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + " AND ORGJEDID=? AND VRSTA = ? AND NALOG = ?  ",
                paramsRbr);
        return true;
    }
    // RED is checked only after the row step has had a chance to propose a number.
    if (red == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj stavke.");
            SwingUtil.setFocusTo(txtRed, true);
            return false;
    }
    if (aControl == txtSifra)
        return true;

    // With a code given, the fields are filled by a chain of lookups: opisb gives NAZIV, KONTID
    // and MJESTOTROSKAID, kont by id gives KONTO, and mjesto_troska by id gives SIFRA. An unknown
    // code leaves both ids at 0.
    if (aControl == txtOpis) {
        if (sifrao != 0) {
            SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
            dodajUslov("SIFRA", sifrao);
            CursorTableModel rs = readTab("opisb");
            boolean result = !rs.isEmpty();
            opis = (result ? rs.getStringAtCol("NAZIV") : "");
            kontid = (result ? rs.getIntAtCol("KONTID") : 0);
            mjestoTroskaID = (result ? rs.getIntAtCol("MJESTOTROSKAID") : 0);

            dodajUslov("ID", kontid);
            rs = readTab("kont");
            result = !rs.isEmpty();
            konto = (result ? rs.getStringAtCol("KONTO") : "");

            dodajUslov("ID", mjestoTroskaID);
            rs = readTab("mjesto_troska");
            result = !rs.isEmpty();
            mjestoTroska = (result ? rs.getStringAtCol("SIFRA") : "");
            txtOpis.setText(opis);
            txtKonto.setText(konto);
            txtMjestoTroska.setText(mjestoTroska);
            // Refreshes the captions for the values written programmatically.
            NazivPoKljucuListener.odreagujZa(txtKonto);
            NazivPoKljucuListener.odreagujZa(txtMjestoTroska);
        }
        return true;
    }
    if (aControl == txtKonto) {
    // Option description "2", CSP off, kind 1 or 2 and code 1 to 10 force konto: 2419 for kind 2,
    // otherwise 2810. For example, kind 1 with code 3 gives 2810.
    if (opcija_dragstes && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase(
                      "2") && !Opcija.ukljuceno(Opcija.CSP) && (vrsta == 1 || vrsta == 2) &&
                        (sifrao == 1 || sifrao == 2 || sifrao == 3 ||
                         sifrao == 4 || sifrao == 5 || sifrao == 6 ||
                         sifrao == 7 || sifrao == 8 || sifrao == 9 ||
                         sifrao == 10)) {
                    konto = (vrsta == 2 ? "2419" : "2810");
                    txtKonto.setText("" + konto);
                    txtKonto.selectAll();
                    if(Opcije.kontpred)
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("KONTO", konto);
                    CursorTableModel rs_konto = findCol("opisb","KONTID");
                    kontid = (!rs_konto.isEmpty() ? rs_konto.getIntAtCol("KONTID") : 0);
                    txtKonto.setText("" + konto);
                    txtKonto.selectAll();
                }
                // Description "1" applies the same konto mapping for kinds 1 and 2 whatever the
                // code is.
                if(opcija_dragstes && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1")
                        &&  !Opcija.ukljuceno(Opcija.CSP) && (vrsta == 1 || vrsta == 2))
                    {konto = (vrsta == 2 ? "2419" : "2810");
                    txtKonto.setText("" + konto);
                    txtKonto.selectAll();
                    }
                // With CSP on, the mapping applies only to unit id 330, for any kind; a kind other
                // than 2 gives 2810. The three rules are independent, so a later one overwrites an
                // earlier one.
                if(Opcija.ukljuceno(Opcija.CSP) && orgjedid==330)
                {   konto = (vrsta == 2 ? "2419" : "2810");
                    txtKonto.setText("" + konto);
                    txtKonto.selectAll();
                    }
        return true;
    }
    // An empty konto is accepted; a non-empty one must have a caption.
    if (konto.length() > 0 &&
        txtKontoNatpis.getText().length() == 0) {
        JOptionPane.showMessageDialog(this,
                "Unesite ispravnu šifru konta.", "Neispravan unos",
                JOptionPane.WARNING_MESSAGE);
        SwingUtil.setFocusTo(txtKonto, true);
        return false;
    }
    if (aControl == txtKomt) {
        // Description "2" with code 1 to 10 copies the code into komt, for example code 4 gives
        // komt 4.
        if(opcija_dragstes && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase(
                        "2")   && (vrsta == 1 || vrsta == 2) &&
                          (sifrao == 1 || sifrao == 2 || sifrao == 3 ||
                           sifrao == 4 || sifrao == 5 || sifrao == 6 ||
                           sifrao == 7 || sifrao == 8 || sifrao == 9 ||
                           sifrao == 10)) {
             komt = sifrao;
             txtKomt.setText("" + komt);
             txtKomt.selectAll();
             }
        // Description "1" takes komt from the code's opisb KOMTID and then that komt row's SIFRA.
        if(opcija_dragstes && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1") &&
                     (vrsta == 1 || vrsta == 2)) {
              dodajUslov("SIFRA", sifrao);
                  CursorTableModel rs_komt = findCol("opisb","KOMTID");
                  komtid = (!rs_komt.isEmpty() ? rs_komt.getIntAtCol("KOMTID") : 0);
                  dodajUslov("ID", komtid);
                  rs_komt = findCol("komt","SIFRA");
                  komt = (!rs_komt.isEmpty() ? rs_komt.getIntAtCol("SIFRA") : 0);
                  txtKomt.setText("" + komt);
                  txtKomt.selectAll();
        }
        return true;
    }
    // za kasa-kupac
    if (kasaKupac && kasaKupacKredit == 2) {
        if (aControl == txtKupac)
            return true;
        // Customer 0 is allowed; a non-zero code must have a caption.
        if (kupac != 0 && txtKupacNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca.");
            SwingUtil.setFocusTo(txtKupac, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", kupac);
        CursorTableModel rs = findCol("kupac", "ID");
        kupacid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
    }
    // ~za kasa-kupac
    if (aControl == txtMjestoTroska) {
        return true;
    }
    if (mjestoTroska.length() > 0 &&
        txtMjestoTroskaNatpis.getText().length() == 0) {
        JOptionPane.showMessageDialog(this,
                "Unesite ispravnu šifru "+Nazivi.mjesta(false)+" troška.", "Neispravan unos",
                JOptionPane.WARNING_MESSAGE);
        SwingUtil.setFocusTo(txtMjestoTroska, true);
        return false;
    }
    // Entering the amount with a customer replaces komt with the customer's komt (kupac KOMTID,
    // then komt SIFRA) and refreshes both captions.
    if (aControl == txtIznos) {
        if(kasaKupac && kasaKupacKredit==2 && kupac!=0){
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", kupac);
            CursorTableModel rs = findCol("kupac", "KOMTID");
            komtid = (!rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0);
            dodajUslov("ID",komtid);
            rs = findCol("komt", "SIFRA");
            komt = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
            txtKomt.setText(""+komt);
            NazivPoKljucuListener.odreagujZa(txtKomt);
            txtKupac.setText(""+kupac);
            NazivPoKljucuListener.odreagujZa(txtKupac);
        }
        return true;
    }
    // Only zero is rejected, so a negative amount passes.
    if (iznos == 0) {
        SwingUtil.prikaziNeispravanUnos(this,
                  "Unesite iznos stavke.");
        SwingUtil.setFocusTo(txtIznos, true);
        return false;
    }
    if (aControl == txtRacun)
        return true;

    // Račun is optional, so any input that reaches this point is valid.
    return true;
}
/**
 * Izvrši čitanje u bazi za primarni ključ dokumenta
 *  prije brisanja dokumenta
 *
 * @param aControl Component
 */
public void deletePressed(Component aControl) {
    // Reads the item first; if it does not exist there is nothing to delete and no question is
    // asked.
    citanjeStavke();
    if ( !stavkaPronadjena )
        return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + red + "\"");
    if (!potvrda)
        return;
    super.deletePressed(aControl);
}


public void printPressed(Component aControl) {
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    // Option value 890 adds a stamp image path built from Opcije.staragod with forward slashes
    // turned into backslashes.
    if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 890)
        paramsMap.put("pecat", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + "pecat.gif"));
    String valuta = "KM";
    double odnos = 1;
    boolean dvaPrimjerka = false;
    IzborValuteDialog id = new IzborValuteDialog(application.getMainFrame());
    // Cancelling either the currency dialog or the print dialog ends printing without a report.
    if (id.execute()) {
        valuta=id.izabranaValuta();
        odnos=id.izabraniOdnos();
        dvaPrimjerka = id.dvaPrimjerka();
    }else
        return;
    StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvNalog", "Nalog blagajni");
    if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
    }else
        return;
    ArrayList<Object> params = new ArrayList<Object>();

    // With FAKTURISANJE_PINK set to 1 the four signature labels are blank.
    paramsMap.put("label",(Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1?"":"NAREDIO"));
    paramsMap.put("label1",(Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1?"":"KONTROLA"));
    paramsMap.put("label2",(Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1?"":"ODOBRAVA"));
    paramsMap.put("label3",(Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1?"":"BLAGAJNA"));
    // PREDAO is used only for option value -1099 with kind 1; every other case gets PRIMIO.
    paramsMap.put("label4",(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==-1099&&vrsta==1?"PREDAO":"PRIMIO"));

    params.add(new Integer(Procedure.sifra_preduzeca));
    if(Opcije.viseGodina)
        params.add(godina);
    params.add(orgjedid);
    params.add(new Integer(vrsta));
    params.add(new Integer(nalog));
    paramsMap.put("ime_valute", valuta);
    SystemOut.println("odnos--"+odnos);
    // Amounts are divided by the chosen ratio and rounded inside SQL. For example, DUGUJE 195.58
    // with ratio 1.95583 gives 100.00. The ten columns here fix the order used by the padding and
    // copy rows below.
    String sql = new StringBuilder().append(
            "SELECT 'A' PRIMJERAK,B.SIFRA,B.VRSTA,B.NALOG,B.DATN,B.RED,  B.OPIS,")
            .append("ROUND(B.DUGUJE/")
            .append(odnos)
            .append(",2) DUGUJE,")
            .append("ROUND(B.POTRAZ/")
            .append(odnos)
            .append(",2) POTRAZ,B.RACUN ")
            .append(" FROM blagajna AS B ")
            .append(" where B.SIFRA = ? ")
            .append(Opcije.viseGodina ? " AND B.GODINA=? " : "")
            .append(" AND B.ORGJEDID = ?  ")
            .append(" AND B.VRSTA = ?  ")
            .append(" AND B.NALOG = ?  ")
            .append(" ORDER BY B.RED").toString();
    // This local cursor shadows the nalog field; the field's value has already gone into params.
    CursorTableModel nalog = DataCollector.vratiKursorZa(sql, params);
    // dopuni nalog praznim redovima do najmanje 9 stavki
    for(int i=nalog.getRowCount();i<9;i++){
        Vector<Object> red = new Vector<Object>();
        red.add("A");
        red.add(0);
        red.add(0);
            red.add(0);
            red.add(Util.strToDate("01.01.0001"));
            red.add(0);
            red.add("");
            red.add(0.0);
            red.add(0.0);
            red.add("");
            nalog.addRow(red);
        }
    if(dvaPrimjerka){
        // The row count is taken before the loop so that copy B repeats only the copy A rows,
        // padding included, and not the rows it appends.
        int broj = nalog.getRowCount();
        for(int i=0;i<broj;i++){    Vector<Object> red = new Vector<Object>();
            red.add("B");
            red.add(nalog.getValueAt(i,1));
            red.add(nalog.getValueAt(i,2));
            red.add(nalog.getValueAt(i,3));
            red.add(nalog.getValueAt(i,4));
            red.add(nalog.getValueAt(i,5));
            red.add(nalog.getValueAt(i,6));
            red.add(nalog.getValueAt(i,7));
            red.add(nalog.getValueAt(i,8));
            red.add(nalog.getValueAt(i,9));
            nalog.addRow(red);
        }
    }
    // The two-copy report is chosen when copy B rows were added.
    new PokreniReport((dvaPrimjerka?"IzvNalog2Primjerka":"IzvNalog"),
                            nalog, paramsMap, application, sd.naStampac, sd.stampacOpciono);
}


public boolean citanje() {
    // saEkrana runs first so that onShow's list query uses the header now on screen.
    saEkrana();
    onShow();
    // kontroluj uslove u zavisnosti od potrebe
    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
    if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);
    dodajUslov("ORGJEDID", orgjedid);
    dodajUslov("VRSTA", vrsta);
    dodajUslov("NALOG", nalog);
    // The key has no RED, so the order counts as found when any of its rows exists, and its DATN
    // becomes both datn and stari_datn.
    CursorTableModel rs = readTab("blagajna");
    slogPronadjen = !rs.isEmpty();
    datn = (slogPronadjen ? rs.getDateAtCol("DATN") : null);
    stari_datn = (slogPronadjen ? rs.getDateAtCol("DATN") : null);
    podesiSaldo();
    return slogPronadjen;
}

public boolean upis() {
    // konverzije iz šifri u id-ove

    if(Opcije.komtpred)
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", komt);
    CursorTableModel rs = findCol("komt", "ID");
    komtid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
    if(Opcije.kontpred)
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO", konto);
    rs = findCol("kont", "ID");
    kontid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
    dodajUslov("SIFRA", mjestoTroska);
    rs = findCol("mjesto_troska", "ID");
    mjestoTroskaID = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

    // uslovi
    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
    if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);
    dodajUslov("ORGJEDID", orgjedid);
    dodajUslov("VRSTA", vrsta);
    dodajUslov("NALOG", nalog);
    dodajUslov("RED", red);
    // ostali upisi
    dodajUpis("DATN", datn);
    dodajUpis("SIFRAO", sifrao);
    dodajUpis("OPIS", opis);
    dodajUpis("KONTID", kontid);
    dodajUpis("KOMTID", komtid);
    dodajUpis("RACUN", racun);
    // && binds tighter than ||. Kind 1 always goes to DUGUJE, and kinds 4 and 6 do only when the
    // option value is 335; everything else goes to POTRAZ. For example, kind 2 with iznos 50
    // stores DUGUJE 0 and POTRAZ 50.
    if(vrsta == 1 || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335&& vrsta==4
           ||Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335&& vrsta==6){
        dodajUpis("DUGUJE", iznos);
        dodajUpis("POTRAZ", 0.0);
    }
    else {
        dodajUpis("DUGUJE", 0.0);
        dodajUpis("POTRAZ", iznos);
    }
    // za kasa-kupac
    if (kasaKupac && kasaKupacKredit == 2)
        dodajUpis("KUPACID", kupacid);
    dodajUpis("MJESTOTROSKAID", mjestoTroskaID);
    boolean result = insertTab("blagajna");
    return result;
}

public boolean brisanje() {
    // uslovi
    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
    if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);
    dodajUslov("ORGJEDID", orgjedid);
    dodajUslov("VRSTA", vrsta);
    dodajUslov("NALOG", nalog);
    dodajUslov("RED", red);
    // The key includes RED, so only the current item is removed.
    boolean result = deleteTab("blagajna");
    return result;
}

public void posleUspeleAkcije() {
    // After a save or delete: refresh the list and saldo, clear the item fields, and propose the
    // next free RED through the row step of unosIspravanDo.
    mdlSpisak.requery();
    podesiSaldo();
    spoljnaPronadjena = false;
    naEkranTab2();
    unosIspravanDo(txtRed);
    // With the flag cleared, naEkranStavku empties the item fields.
    stavkaPronadjena = false;
    naEkranStavku();
    SwingUtil.setFocusTo(txtRed, true);
    SwingUtil.setFocusTo(txtRed, true);
}



public void onItemSelectUsluga(int aRow, int aColumn, boolean aEditMode) {
    // Columns 0 and 1 are Sifra and Naziv of SQL_LIST_OPIS.
    txtSifra.setText(mdlSpisakUsluga.getValueAt(aRow, 0).toString());
    txtOpis.setText(mdlSpisakUsluga.getValueAt(aRow,1).toString());

    }


public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Column 0 of SQL_LIST is Red. A double click moves focus to the code field; a single click
    // rewrites the item fields through naEkranTab2.
    txtRed.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode)
         SwingUtil.setFocusTo(txtSifra, true);
    else
         naEkranTab2();
    // The same row-reading listener that is attached to txtSifra is asked to react for it.
    CitanjaPoRbrListener.odreagujZa(txtSifra);
}


public boolean citanjeStavke() {
    saEkrana();
    // kontroluj uslove u zavisnosti od potrebe
    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
    if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);
    dodajUslov("ORGJEDID", orgjedid);
    dodajUslov("VRSTA", vrsta);
    dodajUslov("NALOG", nalog);
    dodajUslov("RED", red);
    CursorTableModel rs = readTab("blagajna");
    // The key includes RED. The amount is rebuilt as DUGUJE+POTRAZ because upis leaves one side at
    // 0.
    stavkaPronadjena = !rs.isEmpty();
    sifrao =
            (stavkaPronadjena ? rs.getIntAtCol("SIFRAO") : 0);
    opis =
            (stavkaPronadjena ? rs.getStringAtCol("OPIS") : "");
    kontid =
            (stavkaPronadjena ? rs.getIntAtCol("KONTID") : 0);
    komtid =
            (stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0);
    iznos =
            (stavkaPronadjena ? rs.getDoubleAtCol("DUGUJE") + rs.getDoubleAtCol("POTRAZ") : 0.0);
    racun =
            (stavkaPronadjena ? rs.getStringAtCol("RACUN") : "");
    mjestoTroskaID =
            (stavkaPronadjena ? rs.getIntAtCol("MJESTOTROSKAID") : 0);
    // konverzije id-a u šifre
    // za kasa-kupac
    if (kasaKupac && kasaKupacKredit == 2) {
        kupacid = (stavkaPronadjena ? rs.getIntAtCol("KUPACID") : 0);
        dodajUslov("ID", kupacid);
        rs = findCol("kupac", "SIFRA");
        kupac = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
    }
    // Ids are turned back into codes; a missing item leaves its ids at 0, and those lookups then
    // find nothing.
    dodajUslov("ID", komtid);
    rs = findCol("komt", "SIFRA");
    komt = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
    dodajUslov("ID", kontid);
    rs = findCol("kont", "KONTO");
    konto = (!rs.isEmpty() ? rs.getStringAtCol("KONTO") : "");
    dodajUslov("ID", mjestoTroskaID);
    rs = findCol("mjesto_troska", "SIFRA");
    mjestoTroska = (!rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "");
    return stavkaPronadjena;
}

public boolean citanjeTab2() {
        // No second table is read; this always reports not found.
        return false;
}

public void naEkranStavku() {
    SystemOut.println("naEkran + rbr" + red);
    SystemOut.println("naEkran + stavkaPronadjena" + stavkaPronadjena);
    SystemOut.println("naEkran + potvrda.odreaguj" + potvrda.odreaguj);
    // When potvrda.odreaguj is false, the code field is left as it is for this one call and the
    // flag is set back to true.
    if (potvrda.odreaguj)
        txtSifra.setText(stavkaPronadjena ? ("" + sifrao) : "");
    else
        potvrda.odreaguj = true;
    txtOpis.setText(stavkaPronadjena ? ("" + opis) : "");
    txtKonto.setText(stavkaPronadjena ? ("" + konto) : "");
    txtKomt.setText(stavkaPronadjena ? ("" + komt) : "");
    txtIznos.setText(stavkaPronadjena ? ("" + iznos) : "");
    txtRacun.setText(stavkaPronadjena ? ("" + racun) : "");
    // kupac -- za kasu i kupca
    if (kasaKupac && kasaKupacKredit == 2) {
        txtKupac.setText(stavkaPronadjena ? ("" + kupac) : "");
        NazivPoKljucuListener.odreagujZa(txtKupac);
    }
    // ~kupac -- za kasu i kupca
    txtMjestoTroska.setText(stavkaPronadjena ? ("" + mjestoTroska) : "");
    // When no item was found, the description is refilled from the code's opisb caption.
    if (!stavkaPronadjena)
        NazivPoKljucuListener.odreagujZa(txtSifra);
    NazivPoKljucuListener.odreagujZa(txtKonto);
    NazivPoKljucuListener.odreagujZa(txtKomt);
}

public void podesiSaldo(){
    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Iznos"});
     // Shows the value Procedure.vratiSaldoZaKolone gives for the list's Iznos column, rounded to
     // 2 decimals.
     txtSaldo.setText(""+NumberUtil.round(saldaKolona.get("Iznos"),2));
     super.podesiSaldo();
}

public void naEkranTab2() {
    // saEkrana runs first, so the found case rewrites the fields with their own parsed values, for
    // example iznos "12.5" comes back as "12.5". The not-found case clears them. Cost centre and
    // customer are not touched.
    saEkrana();
    txtSifra.setText(spoljnaPronadjena ?
                             ("" + sifrao) : "");
    txtOpis.setText(spoljnaPronadjena ?
                           ("" + opis) : "");
    txtKonto.setText(spoljnaPronadjena ?
                            ("" + konto) : "");
    txtKomt.setText(spoljnaPronadjena ?
                           ("" + komt) : "");
    txtIznos.setText(spoljnaPronadjena ?
                            ("" + iznos) : "");
    txtRacun.setText(spoljnaPronadjena ?
                            ("" + racun) : "");
}

public void printPressed(Component aControl, String aName, String aReport) {
    // Any name other than Pregled is ignored.
    if (aName.equalsIgnoreCase("Pregled")) {
        PregledBlagajne form =
        new PregledBlagajne(application);
        application.showFrame(form);
    }
}
}
