/*
 * Implements a data-entry frame for rows of the blagajna table. A header of organizational unit,
 * kind, order number, date and currency identifies an order, and each item row carries a
 * description code, account, partner, cost center, amount and receipt number. The private fields
 * mirror the screen: saEkrana copies the text fields into them, naEkran and naEkranStavku copy
 * them back, and citanje, citanjeStavke, upis and brisanje read or write the database from them.
 * unosIspravanDo validates the fields in entry order and resolves codes to database IDs, so
 * orgjedid and the exchange rate are only correct after it has run past the header. Every lookup
 * is prepared by dodajUslov or dodajUpis calls placed directly before the readTab, findCol,
 * insertTab or deleteTab that uses them.
 */
package com.pellevex.blagajna.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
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
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

public class BlagajnaNalog extends PrometFrame
{
    private static final long serialVersionUID =  -4255821557716224068L;
    /**
     * Lists the items of one order, highest RED first. Iznos adds DUGUJE and POTRAZ because upis
     * writes the amount to one side and 0 to the other. The placeholders are SIFRA, then GODINA,
     * then ORGJEDID, VRSTA and NALOG, and onShow must pass its parameters in this order. GODINA is
     * present only if Opcije.viseGodina was set when the class was initialized, since this
     * constant is built once at that time.
     */
    public static final String SQL_LIST=
            "select B.RED as 'Red',"+
            "B.OPIS as 'Opis',"+
            "K.KONTO as 'Konto',"+
            "KO.SIFRA as 'Komt',"+
            "(B.DUGUJE+B.POTRAZ) as 'Iznos',"+
            "B.RACUN as 'Racun' "+
            "from blagajna as B "+
            "LEFT OUTER JOIN kont as K on B.KONTID=K.ID "+
            "LEFT OUTER JOIN komt as KO on B.KOMTID=KO.ID "+
            " where B.SIFRA=?"+
                    (Opcije.viseGodina ? " AND B.GODINA=? " : "" )+
            " AND B.ORGJEDID=? AND B.VRSTA=? AND B.NALOG=? "+
            "order by B.RED desc ";
    /**
     * Loads every description template from opisb, with its account code, for the helper table
     * under the saldo. onItemSelectUsluga relies on Sifra and Naziv being columns 0 and 1.
     */
    public static final String SQL_LIST_OPIS=
            "select O.SIFRA as 'Sifra',"+
            "O.NAZIV as 'Naziv',"+
            "K.KONTO as 'Konto'"+
            "from opisb as O "+
            "LEFT OUTER JOIN kont as K on O.KONTID=K.ID "+
            "order by O.SIFRA ";
    /**
     * Business year for the GODINA condition. The constructor sets it from
     * Procedure.godina_preduzeca, and it is used only when Opcije.viseGodina is on.
     */
    private int godina = 0;
    private int nalog=0;
    private int red=0;
    private int vrsta=0;
    private Date datn=null;
    private String valutaNaziv="";
    /**
     * Order date as loaded by citanje, or null when the order was not found. unosIspravanDo
     * compares it with datn to detect that the date of an existing order was edited.
     */
    private Date stari_datn=null;
    private int sifrao=0;
    private String opis="";
    private double iznos=0;
    private String racun="";
    private double val=0;
    private double iznosv=0;
    /**
     * orgjed is the code typed on screen and orgjedid is the database ID resolved from it in
     * unosIspravanDo. Queries and writes use only orgjedid.
     */
    private int orgjed = 0;
    private int orgjedid = 0;
    private String mjestoTroska = "";
    private int mjestoTroskaID = 0;
    /**
     * Account, partner and cost center are entered as codes but stored as IDs. upis converts codes
     * to IDs, and citanjeStavke converts the IDs back to codes.
     */
    private String konto="";
    private int kontid=0;
    private int komt=0;
    private int komtid=0;
    
    /**
     * Customer entry is active only when the KASA_KUPAC option is on and its numeric value is 2.
     * Every place that lays out, reads or stores the customer tests both conditions.
     */
    private int kupac=0;
    private int kupacid=0;
    private boolean kasaKupac=false;
    private double kasaKupacKredit=0;

    private JTextField txtKupac;
    private JTextField txtKupacNatpis;
    private JTextField txtNalog;
    private JTextField txtRed;
    private JTextField txtVrsta;
    private JTextField txtDatn;
    private JTextField txtValutaNaziv;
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
    
    private JTextField txtVal;
    private JTextField txtIznosv;

    /**
     * mdlSpisak holds the items of the current order for the inherited table, and mdlSpisakUsluga
     * holds the opisb templates shown in tblSpisakUsluga.
     */
    private DBTableModel mdlSpisak;
    private DBTableModel mdlSpisakUsluga;
    
    private JTable tblSpisakUsluga;

    public BlagajnaNalog(Application aApp)
    {
        // Builds the frame with the parent's size argument 250, binds the item model to the
        // inherited table and puts the focus on the org unit field.
        super(aApp,250);
        setTitle("Blagajna");
        godina =  Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        mdlSpisakUsluga= new DBTableModel();
        SwingUtil.setFocusTo(txtOrgJed,true);
        
        // The customer option is read again here; layout, validation and reading all consult these
        // two fields.
        kasaKupac=Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit=Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        // For authorization level 5 two buttons are dropped. Index 2 is removed before index 0 so
        // that the first removal does not shift the position of the second.
        if( Procedure.kor_ovl_apl==5)
        {
            pnlButtons.remove(2);
            pnlButtons.remove(0);
        }
        pack();
    }

    protected void initComponents()
    {
        // The customer option is read before any field is built because the widths of the
        // description and name fields depend on it.
        kasaKupac=Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit=Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        txtVrsta = SwingUtil.createSelectAllTextField(                   50,   true,   SwingConstants.RIGHT,     15);
        txtVrsta.setDocument(new NumberDocument(2));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaNatpis= SwingUtil.createReadOnlyTextField(               120, Color.black, 15);
        // The kind's name comes from blagdok (OPISD by VRSTAD). unosIspravanDo treats an empty
        // txtVrstaNatpis as an unknown kind.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "blagdok", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseBlagdok(txtVrsta,application));
        
        txtOrgJed = SwingUtil.createSelectAllTextField(                   50,   true,   SwingConstants.RIGHT,     15);
        txtOrgJed.setDocument(new NumberDocument(3));
        txtOrgJed.addFocusListener(new ProveraUnosaListener(this));
        txtOrgJedNatpis= SwingUtil.createReadOnlyTextField(               174, Color.black, 15);
        // The org unit name comes from ORG by SIFRA. A nonzero code whose label stays empty is
        // rejected in unosIspravanDo.
        txtOrgJed.addFocusListener(new NazivPoKljucuListener(txtOrgJed, txtOrgJedNatpis, "ORG", "SIFRA", "NAZIV"));
        txtOrgJed.addKeyListener(KeyListeners.browseOrg(txtOrgJed,application));
        
        txtNalog = SwingUtil.createSelectAllTextField(                   50,   true,   SwingConstants.RIGHT,     15);
        txtNalog.setDocument(new NumberDocument(5));
        txtNalog.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatn = SwingUtil.createSelectAllTextField(                    80,   true,   SwingConstants.LEFT,     15);
        
        txtDatn.setDocument(new DateDocument());
        txtDatn.addFocusListener(new ProveraUnosaListener(this));
        txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));
        
        txtValutaNaziv = SwingUtil.createSelectAllTextField(             45,   true,   SwingConstants.LEFT);
        txtValutaNaziv.setDocument(new StringDocument(3));
        txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv,application));
        
        txtRed = SwingUtil.createSelectAllTextField(                     35,   true,   SwingConstants.RIGHT,     15);
        txtRed.setDocument(new NumberDocument(3));
        txtRed.addFocusListener(new ProveraUnosaListener(this));
        
        txtSifra = SwingUtil.createSelectAllTextField(                   35,   true,   SwingConstants.RIGHT,     15);
        txtSifra.setDocument(new NumberDocument(6));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        
        // With the customer column shown, the description narrows from 380 to 300 and the name
        // fields below narrow from 295 to 225, which frees room for txtKupac and txtKupacNatpis in
        // the same rows.
        txtOpis = SwingUtil.createSelectAllTextField(                    (kasaKupac && kasaKupacKredit==2 ? 300 : 380),  true,   SwingConstants.LEFT,     15);
        txtOpis.setDocument(new StringDocument(70));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.addFocusListener(new CitanjaPoRbrListener(this));
        // A typed description code fills txtOpis with the NAZIV of the matching opisb row.
        txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtOpis, "opisb", "SIFRA", "NAZIV"));
        // The browse key receives potvrda, the same flag that naEkranStavku checks before it
        // overwrites txtSifra.
        txtSifra.addKeyListener(KeyListeners.browseOpisb(txtSifra,application,potvrda));
        
        txtKonto = SwingUtil.createSelectAllTextField(                   75,   true,   SwingConstants.LEFT,     15);
        txtKonto.setDocument(new StringDocument(8));
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKontoNatpis= SwingUtil.createReadOnlyTextField(               (kasaKupac && kasaKupacKredit==2 ? 225 : 295));
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto,application));
        
        txtMjestoTroska = SwingUtil.createSelectAllTextField(            75,   true,   SwingConstants.LEFT,     15);
        txtMjestoTroska.setDocument(new StringDocument(16));
        txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
        txtMjestoTroskaNatpis= SwingUtil.createReadOnlyTextField(        (kasaKupac && kasaKupacKredit==2 ? 225 : 295));
        txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV"));
        txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska,application));
        
        txtKomt = SwingUtil.createSelectAllTextField(                    75,   true,   SwingConstants.RIGHT,     15);
        txtKomt.setDocument(new NumberDocument(11));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis= SwingUtil.createReadOnlyTextField(                (kasaKupac && kasaKupacKredit==2 ? 225 : 295));
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt,application));
        
        txtKupac = SwingUtil.createSelectAllTextField(                         75,   true,   SwingConstants.RIGHT,     15);
        txtKupac.setDocument(new NumberDocument(6));
        txtKupac.addFocusListener(new ProveraUnosaListener(this));
        txtKupacNatpis= SwingUtil.createReadOnlyTextField(               220);
        txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
        txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac,application));
        
        txtIznos = SwingUtil.createSelectAllTextField(                  107,   true,   SwingConstants.RIGHT,     15);
        txtIznos.setDocument(new NumberDocument(16, 2));
        txtIznos.addFocusListener(new ProveraUnosaListener(this));

        txtRacun= SwingUtil.createSelectAllTextField(                     85,   true,   SwingConstants.LEFT,     15);
        txtRacun.setDocument(new StringDocument(15));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        // After the receipt number, tabbing moves to the first component of pnlButtons.
        txtRacun.setNextFocusableComponent(pnlButtons.getComponent(0));
        
        // The rate and the foreign amount are read-only. Only code writes them: unosIspravanDo
        // fills in the rate from the valuta table and the converted amount, and naEkranStavku
        // fills them from a loaded item.
        txtVal = SwingUtil.createReadOnlyTextField(                      75, SwingConstants.RIGHT,  Color.black, 15);
        txtIznosv = SwingUtil.createReadOnlyTextField(                   75, SwingConstants.RIGHT,  Color.black, 15);
        
        txtSaldo = SwingUtil.createReadOnlyTextField(                    150, SwingConstants.RIGHT,  Color.black, 18);
        mdlSpisakUsluga = new DBTableModel();
    }
    
    public final JTable getTableUsluga()
    {
        // Created lazily on the first call; later calls return the same table.
        if( tblSpisakUsluga==null )
            tblSpisakUsluga = createTableUsluga();
        SystemOut.println("tblSpisakUsluga");
        return tblSpisakUsluga;
    }
        
    protected JTable createTableUsluga()
    {
        JTable table;
        table = new JTable();
        // Sizes are scaled by the screen factors Procedure.fw and fh; for example, fw 1.2 gives a
        // viewport width of 1140.
        table.setPreferredScrollableViewportSize(new Dimension((int)( Procedure.fw*950),(int)(Procedure.fh*120)));
        // Below factor 1 the header stays plain and the default row height is kept. Otherwise the
        // header is bold and rows are 20*fh high. The font never goes below 9: fh 0.7 gives 7,
        // which is raised to 9, and fh 1.5 gives 16.
        if( Procedure.fh<1.00 )
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int)(11*Procedure.fh), 9)));
        else
        {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,  Math.max((int)(11*Procedure.fh), 9)));
            table.setRowHeight((int)(Procedure.fh*20));
        }
        table.setFont(fontPolja);
        table.addMouseListener(new MouseInputAdapter()
        {

            @Override
            public void mouseClicked(MouseEvent aEvent)
            {
                JTable table =(JTable)aEvent.getComponent();
                int row=table.getSelectedRow();
                int col=table.getSelectedColumn();
                // Acts only when both a row and a column are selected. A double click is passed on
                // as edit mode.
                if( row>-1 && col>-1 )
                    onItemSelectUsluga(row,col,aEvent.getClickCount()>1);
            }
        });
        // Not focusable, so keyboard focus stays in the entry fields.
        table.setFocusable(false);
        return table;
    }
    
    protected void layoutComponentsUnos(Container aContainer)
    {
        // The option is read again so that the optional customer column appears only when the
        // option value is 2.
        kasaKupac=Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit=Opcija.vrednostDouble(Opcija.KASA_KUPAC);

        // Four rows are built: the header fields, the name labels of the item lookups, the column
        // captions and the item entry fields.
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane(3,3);
        row.add(SwingUtil.createJLabel(                 "Org. jed.:",        70,  15));
        row.add(txtOrgJed);
        row.add(txtOrgJedNatpis);
        row.add(SwingUtil.createJLabel(                 "VK:",               50,  15));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        row.add(SwingUtil.createJLabel(                 "Nalog:",            50,  15));
        row.add(txtNalog);
        row.add(SwingUtil.createJLabel(                 "Datum naloga:",    110,  15));
        row.add(txtDatn);
        row.add(SwingUtil.createJLabel(                 "Valuta:",           87,  16));
        row.add(txtValutaNaziv);
        content.add(row);
        row = createFlowPane(3,3);
        row.add(txtKontoNatpis);
        row.add(txtKomtNatpis);
        if( kasaKupac && kasaKupacKredit==2 )
            row.add(txtKupacNatpis);
        row.add(txtMjestoTroskaNatpis);
        row.add(txtVal);

        content.add(row);
        row = createFlowPane(3,3);
        // The captions row and the input row add their fields in the same order, and both include
        // the customer column under the same test, so each caption stays above its field.
        row.add(SwingUtil.createJLabel("Red",txtRed,                          SwingConstants.RIGHT,  15));
        row.add(SwingUtil.createJLabel("Šifra",txtSifra,                      SwingConstants.RIGHT,  15));
        row.add(SwingUtil.createJLabel("Opis",txtOpis,                        SwingConstants.LEFT,  15));
        row.add(SwingUtil.createJLabel("Konto",txtKonto,                      SwingConstants.RIGHT,  15));
        row.add(SwingUtil.createJLabel("Komt",txtKomt,                        SwingConstants.RIGHT,  15));
        if( kasaKupac && kasaKupacKredit==2 )
            row.add(SwingUtil.createJLabel("Kupac",txtKupac,                  SwingConstants.RIGHT,  15));
        row.add(SwingUtil.createJLabel("Trošak",txtMjestoTroska,              SwingConstants.RIGHT,  15));
        row.add(SwingUtil.createJLabel("Iznos",txtIznos,                      SwingConstants.RIGHT,  15));
        row.add(SwingUtil.createJLabel("Račun",txtRacun,                      SwingConstants.LEFT,  15));
        row.add(SwingUtil.createJLabel("Iznosv",txtIznosv,                    SwingConstants.RIGHT,  15));
        content.add(row);
        row = createFlowPane(3,3);
        row.add(txtRed);
        row.add(txtSifra);
        row.add(txtOpis);
        row.add(txtKonto);
        row.add(txtKomt);
        if( kasaKupac && kasaKupacKredit==2 )
            row.add(txtKupac);
        row.add(txtMjestoTroska);
        row.add(txtIznos);
        row.add(txtRacun);
        row.add(txtIznosv);

        content.add(row);
        aContainer.add(content);
    }


    protected void layoutComponentsSaldo(Container aContainer)
    {
        JPanel border = createBorderPane();
        JPanel content = createGridPane(1, 1);
        JPanel content1 = createGridPane(1, 1);
        JPanel row = createFlowPane();
        
        // The button names are the values that the three-argument printPressed compares against.
        JButton buttons=createButton(new IzvStampaPodatakaAction(this, "Pregled", ""));
        row.add(buttons);
        // The second button appears only under a Dodatak check and when Opcije.verzija is S. The
        // SALDO label narrows from 545 to 415 to leave room for it.
        if(Dodatak.bracaLazic() && Opcije.verzija.equalsIgnoreCase("S"))
        {
            buttons=createButton(new IzvStampaPodatakaAction(this, "Upis računa", ""));
            row.add(buttons);
            row.add(SwingUtil.createJLabel("SALDO:",                415,  20));
        }
        else
            row.add(SwingUtil.createJLabel("SALDO:",                545,  20));
        row.add(txtSaldo);
        content.add(row);

        border.add(content, BorderLayout.NORTH);

        row  = createFlowPane();
        // The template table sits in a scroll pane below the saldo row.
        row.add(SwingUtil.wrapInScrollPane(getTableUsluga(), true, false));
        content1.add(row);
        border.add(content1, BorderLayout.SOUTH);
        aContainer.add(border);
    }

    public void onShow()
    {
        // Parameters follow the placeholder order of SQL_LIST, and GODINA is added under the same
        // Opcije.viseGodina test. orgjedid is taken as last resolved by unosIspravanDo; it is not
        // read from the screen here.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        if( Opcije.viseGodina) params.add(godina);
        params.add(orgjedid);
        params.add(new Integer(vrsta));
        params.add(new Integer(nalog));
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();

        // The template list takes no parameters and is reloaded on every call.
        mdlSpisakUsluga.setQuery(SQL_LIST_OPIS);
        configureTableUsluga();
    }

    protected void configureTableUsluga()
    {
        int ii;

        // Leaves the table untouched while the model has no columns.
        if( mdlSpisakUsluga.getColumnCount()==0 )
            return;
        getTableUsluga().setModel(mdlSpisakUsluga);
        SwingUtil.setColumn(tblSpisakUsluga,             "Sifra",          30,   50,  80);
        SwingUtil.setColumn(tblSpisakUsluga,             "Naziv",         300,  600, 800);
        SwingUtil.setColumn(tblSpisakUsluga,             "Konto",         100,  300, 600);
        // Scales the limits set just above by fw; for example, fw 1.2 turns a preferred width of
        // 600 into 720.
        for( ii=0;ii<tblSpisakUsluga.getColumnCount();ii++ )
        {
            TableColumn col = tblSpisakUsluga.getColumnModel().getColumn(ii);

            col.setMinWidth((int)(col.getMinWidth()*Procedure.fw));
            col.setPreferredWidth((int)(col.getPreferredWidth()*Procedure.fw));
            col.setMaxWidth((int)(col.getMaxWidth()*Procedure.fw));
            col.setWidth((int)(col.getWidth()*Procedure.fw));
        }
    }

    @Override
    protected void configureTable()
    {
        // Skips configuration while the item model has no columns. The parent's configureTable
        // runs after the widths are set.
        if( mdlSpisak.getColumnCount()==0 )
            return;
        
        SwingUtil.setColumn(tblSpisak,             "Red",          30,   50,  80);
        SwingUtil.setColumn(tblSpisak,             "Opis",         200,  320, 500);
        SwingUtil.setColumn(tblSpisak,             "Iznos",         80,  150, 300);
        SwingUtil.setColumn(tblSpisak,             "Konto",         80,  120, 200);
        SwingUtil.setColumn(tblSpisak,             "Komt",          80,  120, 200);
        SwingUtil.setColumn(tblSpisak,             "Racun",         80,  120, 200);
        super.configureTable();

    }

    public void saEkrana()
    {
        // Empty or non-numeric codes become 0, which the later checks treat as not entered.
        nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(),0);
        datn = Util.strToDate(txtDatn.getText().trim());
        // The currency code is upper-cased so that lookups and the comparison in printPressed see
        // one form.
        valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        red = NumberUtil.strToIntDef(txtRed.getText().trim(),0);
        vrsta= NumberUtil.strToIntDef(txtVrsta.getText().trim(),0);
        orgjed= NumberUtil.strToIntDef(txtOrgJed.getText().trim(),0);
        sifrao= NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
        opis=txtOpis.getText().trim();
        konto = txtKonto.getText().trim();
        mjestoTroska = txtMjestoTroska.getText().trim();
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(),0);
        racun = txtRacun.getText().trim();
        iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
        // The rate and the foreign amount come from the read-only fields, so they reflect what was
        // last written into them.
        val = NumberUtil.strToDoubleDef(txtVal.getText().trim(), 0);
        iznosv = NumberUtil.strToDoubleDef(txtIznosv.getText().trim(), 0);
        // With customers enabled, the customer code is also resolved to its ID within the current
        // company, or 0 when not found.
        if( kasaKupac && kasaKupacKredit==2 )
        {
            kupac= NumberUtil.strToIntDef(txtKupac.getText().trim(),0);
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",kupac);
            CursorTableModel rs = findCol( "kupac","ID");
            kupacid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
    }

    public void naEkran()
    {
        // Kind and number are written back only for a found order, so a new order keeps what the
        // user typed. Date and currency are cleared for a new order.
        if( slogPronadjen )
        {
            txtVrsta.setText(String.valueOf(vrsta));
            txtNalog.setText(String.valueOf(nalog));
        }
        txtDatn.setText(    slogPronadjen ?  Util.formatDate(datn) : "");
        txtValutaNaziv.setText( slogPronadjen ? valutaNaziv : "");
    }

    public boolean unosIspravanDo(Component aControl)
    {
        double kursValute;

        // Checks the fields that come before aControl in entry order and returns true once it
        // reaches aControl, so each step below can assume every field above it passed. A failing
        // check shows a message and returns false, in most cases after moving the focus to the bad
        // field. The org unit is the first field, so nothing precedes it.
        if( aControl==txtOrgJed )
            return true;
        // Refreshes the private fields from the screen before any check uses them.
        saEkrana();
        if( orgjed != 0  && txtOrgJedNatpis.getText().length() == 0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu organizacionu jedinicu!");
            SwingUtil.setFocusTo(txtOrgJed, true);
            return false;
        }
        // Unless the Dodatak check holds, the user's SKLADISTA list limits which org unit codes
        // may be used. An empty list or a missing user row allows every code.
        if( !Dodatak.tesoro() )
        {
            dodajUslov("JAVNA", Procedure.sifra_korisnika);
            CursorTableModel rsDozvole = super.readTab("korisnik");
            String dozvoljenaSkladista = !rsDozvole.isEmpty() ? rsDozvole.getStringAtCol("SKLADISTA") : "";
            String org = new StringBuilder().append(orgjed).toString();
            // The list is read as comma-separated codes with no spaces, and the code must be the
            // whole list or its first, last or a middle element. For the list 3,12,40, code 12
            // matches ,12, and passes, while code 1 fails all four tests and is rejected.
            if( dozvoljenaSkladista.length()>0 && !org.equalsIgnoreCase(dozvoljenaSkladista) && !dozvoljenaSkladista.startsWith(org+",")
                    && !dozvoljenaSkladista.endsWith(","+org) && !dozvoljenaSkladista.contains( ","+org+","))
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu organizacionu jedinicu.");
                SwingUtil.setFocusTo(txtOrgJed, true);
                return false;
            }
        }
        // On reaching the kind field, the org unit is resolved to its ID for the current company,
        // or 0 when missing. This is the only place that sets orgjedid.
        if( aControl == txtVrsta )
        {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", orgjed);
            CursorTableModel rs = super.readTab("org");
            orgjedid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        
        // Key of the whole order, used if its date is changed later. The values follow the WHERE
        // text given to IzmjenaPoljaZaDokument.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(new Integer(Procedure.sifra_preduzeca));
        if( Opcije.viseGodina) paramsUpdate.add(godina);
        paramsUpdate.add(orgjedid);
        paramsUpdate.add(vrsta);
        paramsUpdate.add(nalog);

        if( vrsta==0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu dokumenta.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }
        if( txtVrstaNatpis.getText().length()==0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }
        if( aControl==txtNalog )
        {
            // Suggests the first free order number. Unless the Dodatak check holds, numbering is
            // per kind; otherwise it is shared by all kinds of the org unit. GODINA and VRSTA are
            // added to the parameters and to the WHERE text under the same tests, so the counts
            // stay equal.
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(new Integer(Procedure.sifra_preduzeca));
            if( Opcije.viseGodina) paramsDok.add(godina);
            paramsDok.add(orgjedid);
            if( !Dodatak.pass())
                paramsDok.add(vrsta);
            PrviSlobodanBrojListener.pronadji(txtNalog, "blagajna", "NALOG", " where SIFRA =? "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" "
                    + " AND ORGJEDID=? "+(!Dodatak.pass() ? " AND VRSTA=? " : ""), paramsDok);
            // Binds the order browse key to the current year, org unit and kind.
            KeyListeners.poveziBrowseBlagajna(txtNalog, application, godina, orgjedid, vrsta, potvrda);
            return true;
        }
        else if( nalog == 0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite nalog dokumenta.");
            SwingUtil.setFocusTo(txtNalog, true);
            return false;
        }
        if( aControl==txtDatn )
            return true;
        else if( datn==null )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga.");
            SwingUtil.setFocusTo(txtDatn,  true);
            return false;
        }
        if( aControl==txtValutaNaziv )
            return true;
        // A currency code needs a row in valuta with a nonzero KURS, and the rate is then shown in
        // txtVal. Without a code txtVal is cleared, so val reads as 0 and the amount is not
        // converted.
        if( valutaNaziv.length() != 0 )
        {
            dodajUslov("VALUTA", valutaNaziv);
            CursorTableModel rs = readTab("valuta");
            
            kursValute = !rs.isEmpty() ? rs.getDoubleAtCol("KURS") : 0;
            
            // A missing row and a zero rate are both rejected; this failure leaves the focus where
            // it is.
            if( kursValute==0 )
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan naziv valute.");
                txtVal.setText( "" );
                return false;
            }
            else
                txtVal.setText(""+kursValute );
        }
        else
            txtVal.setText("");
        if( aControl==txtRed )
        {
            // stari_datn is non-null only for an order loaded from the database, so the question
            // is asked only when an existing order's date was edited. Confirming writes the new
            // DATN to every row matching paramsUpdate and adopts it as the stored date. Declining
            // restores the old date and returns the focus to the date field.
            if( stari_datn != null && stari_datn.compareTo(datn)!=0)
            {
                // This local potvrda shadows the field of the same name that naEkranStavku uses.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                        "Da li ste sigurni da zelite promjenu " +
                        " datuma naloga\"" +
                        Util.formatDate(stari_datn) +" \"  na" +
                        "\"" + Util.formatDate(datn) +
                        " \" za "+Nazivi.cijeli(false)+" nalog ?");
                if( !potvrda )
                {
                    SystemOut.println("Izmjena NE>>>");
                    txtDatn.setText(Util.formatDate(stari_datn));
                    txtDatn.requestFocus();
                    return false;
                }
                else
                {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje( new java.sql.Date(datn.getTime()) , "BLAGAJNA", "DATN", 
                        " where SIFRA=?"+(Opcije.viseGodina ? " AND GODINA=? " : "" )+" "
                        + " AND ORGJEDID=? AND VRSTA=? AND  NALOG=? ",paramsUpdate);
                    stari_datn = datn;
                }
            }
            // Suggests the first free item number within this order.
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(new Integer(Procedure.sifra_preduzeca));
            if( Opcije.viseGodina) paramsRbr.add(godina);
            paramsRbr.add(orgjedid);
            paramsRbr.add(vrsta);
            paramsRbr.add(nalog);
            PrviSlobodanBrojListener.pronadji(txtRed, "blagajna", "RED", " where SIFRA = ? "
                +""+(Opcije.viseGodina ? " AND GODINA=? " : "")+""
                + " AND ORGJEDID=? AND VRSTA = ? AND NALOG = ?  ", paramsRbr);
            return true;
        }
        else if( red == 0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj stavke.");
            SwingUtil.setFocusTo(txtRed, true);
            return false;
        }
        if( aControl==txtSifra )
            return true;
        
        if( aControl==txtOpis )
        {
            // With a template code entered, the description, account and cost center are taken
            // from the opisb template. Each failed lookup gives an empty value or ID 0.
            if( sifrao !=0 )
            {
                SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                dodajUslov("SIFRA", sifrao);
                CursorTableModel rs = super.readTab("opisb");
                boolean result = !rs.isEmpty();
                opis = result ? rs.getStringAtCol("NAZIV") : "";
                kontid = result ? rs.getIntAtCol("KONTID") : 0;
                mjestoTroskaID= result ? rs.getIntAtCol("MJESTOTROSKAID") : 0;

                dodajUslov("ID", kontid);
                rs = super.readTab("kont");
                result = !rs.isEmpty();
                konto=result ? rs.getStringAtCol("KONTO"):"";
                dodajUslov("ID", mjestoTroskaID);
                rs = super.readTab("mjesto_troska");
                result = !rs.isEmpty();
                mjestoTroska=result ? rs.getStringAtCol("SIFRA"):"";

                txtOpis.setText(opis);
                txtKonto.setText(konto);
                txtMjestoTroska.setText(mjestoTroska);

                // Runs the name lookups for the fields just filled, so that their labels match the
                // new codes.
                NazivPoKljucuListener.odreagujZa(txtKonto);
                NazivPoKljucuListener.odreagujZa(txtMjestoTroska);

            }
            return true;
        }
        else if( aControl==txtKonto )
        {
            // Under one Dodatak check with the CSP option off, kinds 1 and 2 with template codes 1
            // to 10, 12 or 13 get a fixed account code: one for kind 2 and another for kind 1.
            // Template code 11 and all other codes keep what was entered.
            if( Dodatak.dragstes_za_novu() && !Opcija.ukljuceno(Opcija.CSP) &&  (vrsta==1 || vrsta==2) && ( sifrao==1 || sifrao==2 || sifrao==3 || sifrao==4 || sifrao==5 || sifrao==6 || sifrao==7 || sifrao==8
                || sifrao==9 || sifrao==10 || sifrao==12 || sifrao==13 ))
            {
                konto= vrsta==2 ? "2009" : "2810";
                txtKonto.setText(""+konto);
                txtKonto.selectAll();
                if( Opcije.kontpred )
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("KONTO", konto);
                // kontid is looked up here, but upis resolves it again from konto before writing,
                // so the stored ID always follows konto.
                CursorTableModel rs_konto = findCol( "opisb", "KONTID");
                kontid = !rs_konto.isEmpty() ? rs_konto.getIntAtCol("KONTID") : 0;
                txtKonto.setText(""+konto);
                txtKonto.selectAll();
            }
            if( Dodatak.dragstes_za_csp() && !Opcija.ukljuceno(Opcija.CSP) && (vrsta==1 || vrsta==2)  )
            {
                konto= vrsta==2 ? "2419" : "2810";
                txtKonto.setText(""+konto);
                txtKonto.selectAll();
            }
            // With the CSP option on, the preset applies only to the org unit whose ID is 330.
            if( Opcija.ukljuceno(Opcija.CSP) && orgjedid==330 )
            {
                konto= vrsta==2 ? "2419" : "2810";
                txtKonto.setText(""+konto);
                txtKonto.selectAll();
            }
            return true;
        }
        else if( konto.length()>0 && txtKontoNatpis.getText().length()==0 )
        {
            JOptionPane.showMessageDialog(this,"Unesite ispravnu šifru konta.","Neispravan unos",JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        else if( aControl==txtKomt )
        {
            // Under one Dodatak check, the partner code is set to the template code. Under
            // another, for kinds 1 and 2, it is taken from the template's KOMTID by way of komt,
            // and it becomes 0 when either lookup fails.
            if( Dodatak.dragstes_za_novu() )
            {
                komt= sifrao;
                txtKomt.setText(""+komt);
                txtKomt.selectAll();
            }
            if( Dodatak.dragstes_za_csp() && (vrsta==1 || vrsta==2)  )
            {
                dodajUslov("SIFRA", sifrao);
                CursorTableModel rs_komt = findCol( "opisb", "KOMTID");
                komtid = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("KOMTID") : 0;
                dodajUslov("ID", komtid);
                rs_komt = findCol( "komt", "SIFRA");
                komt = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("SIFRA") : 0;
                txtKomt.setText(""+komt);
                txtKomt.selectAll();
            }
            return true;
        }
        // Under a Dodatak check, kind 1 items require a partner.
        if( Dodatak.groblje_bn() && vrsta==1 && komt==0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta!");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }
        // With customers enabled, a nonzero customer code whose label stayed empty is rejected,
        // and kupacid is resolved again.
        if( kasaKupac && kasaKupacKredit==2 )
        {
            if( aControl==txtKupac )
                return true;

            if( kupac != 0 && txtKupacNatpis.getText().length() == 0 )
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca.");
                SwingUtil.setFocusTo(txtKupac, true);
                return false;
            }
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",kupac);
            CursorTableModel rs = findCol( "kupac","ID");
            kupacid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        // Once past the cost center field, a nonempty code with no name is rejected.
        if( aControl==txtMjestoTroska )
            return true;
        else if( mjestoTroska.length()>0 && txtMjestoTroskaNatpis.getText().length()==0 )
        {
            JOptionPane.showMessageDialog(this,"Unesite ispravnu šifru "+Nazivi.mjesta(false)+" troška.","Neispravan unos",JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtMjestoTroska, true);
            return false;
        }
        else if( aControl==txtIznos )
        {
            // On reaching the amount with a customer entered, the partner is derived from the
            // customer's KOMTID, replacing any partner typed earlier, and both labels are
            // refreshed.
            if( kasaKupac && kasaKupacKredit==2 )
            {
                if( kupac != 0)
                {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA",kupac);
                    CursorTableModel rs = findCol( "kupac","KOMTID");
                    komtid= !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;
                    dodajUslov("ID",komtid);
                    rs = findCol( "komt","SIFRA");
                    komt= !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                    txtKomt.setText(""+komt);
                    NazivPoKljucuListener.odreagujZa(txtKomt);
                    txtKupac.setText(""+kupac);
                    NazivPoKljucuListener.odreagujZa(txtKupac);
                }
            }
            return true;
        }
        // A zero amount is rejected; negative amounts pass.
        if( iznos == 0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos stavke.");
            SwingUtil.setFocusTo(txtIznos,true);
            return false;
        }
        // With a rate in effect, the typed amount is taken as the foreign amount unless it already
        // equals the converted value. With rate 2, an empty foreign amount and a typed 50, 50
        // differs from round(0*2,2), so iznosv becomes 50 and iznos becomes 100. On the next pass
        // round(50*2,2) equals 100 and nothing changes, so the conversion runs once per entry.
        if( val != 0 )
        {
            SystemOut.println("DRAGAN TEST");
            SystemOut.println(Double.valueOf(iznosv));
            SystemOut.println(Double.valueOf(NumberUtil.round((iznos*val),2)));
            if( iznos != NumberUtil.round((iznosv*val),2) )
            {
                txtIznosv.setText(""+iznos );
                iznosv = iznos;
                iznos = NumberUtil.round((iznosv*val),2);
                txtIznos.setText(""+iznos );
            }
        }
        
        if( aControl==txtRacun )
            return true;
        // Under a Dodatak check, kind 1 items require a receipt number.
        if( Dodatak.groblje_bn() && vrsta==1 && racun.length()==0 )
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa ili uplatnice!");
            SwingUtil.setFocusTo(txtRacun, true);
            return false;
        }
        return true;
    }

    @Override
    public void deletePressed(Component aControl)
    {
        // Reads the item by the current key so that the confirmation names an existing item.
        // Nothing happens when no item has that number.
        citanjeStavke();
        if( !stavkaPronadjena )
            return;

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + red + "\"");
        if( !potvrda )
            return;
        super.deletePressed(aControl);
    }

    
    public void printPressed(Component aControl)
    {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        String selectDuguje;
        String selectPotraz;
        String sql;
        // odnos divides every printed amount; it stays 1 unless the currency dialog is confirmed.
        double odnos=1;
        
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // The org unit text is empty for code 0.
        paramsMap.put("orgjed", orgjed!=0 ? "; Org. jedinica: " + orgjed +" - "+txtOrgJedNatpis.getText().trim() : "" );
        // Under a Dodatak check, the report receives a stamp image path built from Opcije.staragod
        // with forward slashes turned into backslashes.
        if( Dodatak.jovanovic() )
            paramsMap.put("pecat",new String(Opcije.staragod.replace('/', '\\')+"gif\\"+"pecat.gif"));
        String valuta="KM";
        boolean dvaPrimjerka=false;
        // The currency dialog is preset with the order's currency when it has one. Cancelling
        // either dialog prints nothing.
        IzborValuteDialog id= valutaNaziv.length()>0 ? new IzborValuteDialog(application.getMainFrame(), valutaNaziv) : new IzborValuteDialog(application.getMainFrame());
        if( id.execute() )
        {
            valuta=id.izabranaValuta();
            odnos=id.izabraniOdnos();
            dvaPrimjerka = id.dvaPrimjerka();
            StampaDialog sd = new StampaDialog(application.getMainFrame(),"IzvNalog","Nalog blagajni");
            if( sd.execute() )
            {

                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                ArrayList<Object> params = new ArrayList<Object>();
                // When the FAKTURISANJE_PINK option value is 1, the signature captions are left
                // blank.
                paramsMap.put("label", Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1 ? "" : "NAREDIO" );
                paramsMap.put("label1", Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1 ? "" : "KONTROLA" );
                paramsMap.put("label2", Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1 ? "" : "ODOBRAVA" );
                paramsMap.put("label3", Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1 ? "" : "BLAGAJNA" );
                paramsMap.put("label4", Dodatak.czk_ugljevik() && vrsta==1 ? "PREDAO" : "PRIMIO" );
                params.add(new Integer(Procedure.sifra_preduzeca));
                if( Opcije.viseGodina) params.add(godina);
                params.add(orgjedid);
                params.add(new Integer(vrsta));
                params.add(new Integer(nalog));
                paramsMap.put("ime_valute", valuta);
                // When the chosen currency is the order's own currency, the foreign columns are
                // printed; otherwise the domestic ones are. Both are divided by odnos and rounded,
                // so with odnos 2 a DUGUJE of 100 prints as 50.00.
                selectDuguje = (valutaNaziv.length()>0 && valuta.equalsIgnoreCase(valutaNaziv))
                    ? "ROUND(B.DUGUJEV/"+odnos+",2) DUGUJE," : "ROUND(B.DUGUJE/"+odnos+",2) DUGUJE,";
                selectPotraz = (valutaNaziv.length()>0 && valuta.equalsIgnoreCase(valutaNaziv))
                    ? "ROUND(B.POTRAZV/"+odnos+",2) POTRAZ," : "ROUND(B.POTRAZ/"+odnos+",2) POTRAZ,";
                SystemOut.println("odnos--"+odnos);
                // The ten selected columns must keep this order, because the padding and copy code
                // below addresses them by position 0 to 9. The parameters in params match the
                // placeholders in the same way as in SQL_LIST.
                sql = "SELECT 'A' PRIMJERAK,"
                    + "B.SIFRA,B.VRSTA,B.NALOG,B.DATN,B.RED,  CONCAT_ws(' - ',IFNULL(KO.SIFRA,0),B.OPIS)OPIS,"+selectDuguje+selectPotraz+"B.RACUN "
                    + " FROM blagajna AS B "+
                    " LEFT OUTER JOIN komt as KO on B.KOMTID=KO.ID" +
                    " where B.SIFRA = ? "+(Opcije.viseGodina ? " AND B.GODINA=? " : "")+""
                    + " AND B.ORGJEDID = ?  "
                    + " AND B.VRSTA = ?  "
                    + " AND B.NALOG = ?  "
                    + " ORDER BY B.RED";
                // From here on, nalog names the result cursor and shadows the order number field;
                // params already holds the field's value.
                CursorTableModel nalog = DataCollector.vratiKursorZa(sql, params);
                // the report layout expects at least 9 rows, pad with empty ones
                if( nalog.getRowCount()<9 )
                {
                    Vector<Object> red;
                    // Padding rows repeat the column layout with zero values and copy A; with 4
                    // rows found, 5 are added.
                    for( int i=nalog.getRowCount();i<9;i++ )
                    {
                        red = new Vector<Object>();
                        red.add("A");//PRIMJERAK
                        red.add(new Integer(0));//SIFRA
                        red.add(new Integer(0));//VRSTA
                        red.add(new Integer(0));//NALOG
                        red.add(Util.strToDate("01.01.0001"));//DATN
                        red.add(new Integer(0));//RED
                        red.add("");//OPIS
                        red.add(new Double(0.0));//DUGUJE
                        red.add(new Double(0.0));//POTRAZ
                        red.add("");//RACUN
                        
                        nalog.addRow(red);
                    }
                }
                if( dvaPrimjerka )
                {
                    // The count is taken before the loop so that rows added inside it are not
                    // copied again. Padding rows are copied too, so 4 found rows give 18 rows in
                    // all.
                    int broj = nalog.getRowCount();
                    for( int i=0;i<broj;i++ )
                    {
                        Vector<Object> red = new Vector<Object>();
                        red.add("B");//PRIMJERAK
                        red.add(nalog.getValueAt(i, 1));//SIFRA
                        red.add(nalog.getValueAt(i, 2));//VRSTA
                        red.add(nalog.getValueAt(i, 3));//NALOG
                        red.add(nalog.getValueAt(i, 4));//DATN
                        red.add(nalog.getValueAt(i, 5));//RED
                        red.add(nalog.getValueAt(i, 6));//OPIS
                        red.add(nalog.getValueAt(i, 7));//DUGUJE
                        red.add(nalog.getValueAt(i, 8));//POTRAZ
                        red.add(nalog.getValueAt(i, 9));//RACUN
                        nalog.addRow(red);
                    }

                }
                // The two-copy report layout is used when the dialog asked for two copies.
                new PokreniReport(  dvaPrimjerka ? "IzvNalog2Primjerka" : "IzvNalog", nalog, paramsMap, application,sd.naStampac,sd.stampacOpciono);
            }
        }
            
        
    }
        
       
       
    public boolean citanje()
    {
        // saEkrana and onShow run first, so the item list follows the key on screen. The first
        // matching row supplies the date and the currency.
        saEkrana();
        onShow();
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if( Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("ORGJEDID", orgjedid);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        CursorTableModel rs = readTab("blagajna");
        slogPronadjen = !rs.isEmpty();
        datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
        // stari_datn keeps the loaded date so that unosIspravanDo can detect a later edit.
        stari_datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
        valutaNaziv = slogPronadjen ? rs.getStringAtCol("VALUTA_NAZIV") : "";
        podesiSaldo();
        return slogPronadjen;
    }

    public boolean upis()
    {
        // Resolves the entered codes to IDs, and an empty or unknown code is stored as ID 0. The
        // company condition is added only when partners or accounts are kept per company.
        if( Opcije.komtpred ) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",komt);
        CursorTableModel rs = findCol( "komt","ID");
        komtid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        if( Opcije.kontpred ) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("KONTO",konto);
        rs = findCol( "kont","ID");
        kontid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        
        dodajUslov("SIFRA",mjestoTroska);
        rs = findCol( "mjesto_troska","ID");
        mjestoTroskaID= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if( Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("ORGJEDID",orgjedid);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", red);

        dodajUpis("DATN", datn);
        dodajUpis("VALUTA_NAZIV", valutaNaziv);
        dodajUpis("SIFRAO", sifrao);
        dodajUpis("OPIS", opis);
        dodajUpis("KONTID", kontid);
        dodajUpis("KOMTID", komtid);
        dodajUpis("RACUN", racun);
        dodajUpis("VAL", val);
        // Chooses the side of the entry. Kind 1 always goes to DUGUJE, kinds 4 and 6 also go there
        // when the Dodatak check holds, and every other kind goes to POTRAZ. Kind 4 without the
        // check satisfies all three tests, so its amount is stored as POTRAZ; the other side is
        // written as 0 in each case.
        if( vrsta !=1 && ( !Dodatak.dragstes() || vrsta != 4) && ( !Dodatak.dragstes() || vrsta != 6))
        {
            dodajUpis("DUGUJE", 0.0);
            dodajUpis("DUGUJEV", 0.0);
            dodajUpis("POTRAZ", iznos);
            dodajUpis("POTRAZV", iznosv);
        }
        else
        {
            dodajUpis("DUGUJE", iznos);
            dodajUpis("DUGUJEV", iznosv);
            dodajUpis("POTRAZ", 0.0);
            dodajUpis("POTRAZV", 0.0);
        }
        if( kasaKupac && kasaKupacKredit==2 )
            dodajUpis("KUPACID", kupacid);
        dodajUpis("MJESTOTROSKAID", mjestoTroskaID);
        // insertTab uses the key conditions and values collected above.
        return insertTab("blagajna");
    }

    public boolean brisanje()
    {
        // Deletes a single item by the full key, including RED.
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if( Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("ORGJEDID", orgjedid);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", red);
        return deleteTab("blagajna");
    }

    public void posleUspeleAkcije()
    {
        // After a successful write, the list and the saldo are reloaded and the item fields
        // cleared. unosIspravanDo(txtRed) then runs again to suggest the next free item number
        // before the focus returns to txtRed.
        mdlSpisak.requery();
        podesiSaldo();
        // With spoljnaPronadjena false, naEkranTab2 empties the item fields.
        spoljnaPronadjena=false;
        naEkranTab2();

        unosIspravanDo(txtRed);


        stavkaPronadjena = false;
        naEkranStavku();
        SwingUtil.setFocusTo(txtRed, true);
        SwingUtil.setFocusTo(txtRed, true);
    }

    public void onItemSelectUsluga(int aRow, int aColumn, boolean aEditMode)
    {
        // Columns 0 and 1 of the template list are Sifra and Naziv.
        txtSifra.setText(mdlSpisakUsluga.getValueAt(aRow, 0).toString());
        txtOpis.setText(mdlSpisakUsluga.getValueAt(aRow, 1).toString());

    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Column 0 of the item list is Red. A double click moves on to the code field for editing,
        // and a single click clears the item fields. In both cases odreagujZa is then called on
        // CitanjaPoRbrListener for txtSifra.
        txtRed.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if(aEditMode)
        {
            SwingUtil.setFocusTo(txtSifra,true);
        }
        else
            naEkranTab2();
        CitanjaPoRbrListener.odreagujZa(txtSifra);
    }

    public boolean citanjeStavke()
    {
        // Reads one item by the full key taken from the screen, then converts its stored IDs back
        // to the codes shown on screen.
        saEkrana();
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if( Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("ORGJEDID", orgjedid);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", red);
        CursorTableModel rs = readTab("blagajna");

        stavkaPronadjena = !rs.isEmpty();

        sifrao = stavkaPronadjena ? rs.getIntAtCol("SIFRAO") : 0;
        opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
        kontid = stavkaPronadjena ? rs.getIntAtCol("KONTID") : 0;
        komtid = stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0;
        // The amount is the sum of both sides, because upis fills one and writes 0 to the other.
        // With DUGUJE 0 and POTRAZ 75.5 the item shows 75.5.
        iznos = stavkaPronadjena ? (rs.getDoubleAtCol("DUGUJE")+rs.getDoubleAtCol("POTRAZ"))  : 0;
        racun = stavkaPronadjena ? rs.getStringAtCol("RACUN") : "";
        mjestoTroskaID= stavkaPronadjena ? rs.getIntAtCol("MJESTOTROSKAID") : 0;
        val = stavkaPronadjena ? rs.getDoubleAtCol("VAL") : 0;
        iznosv = stavkaPronadjena ? (rs.getDoubleAtCol("DUGUJEV")+rs.getDoubleAtCol("POTRAZV"))  : 0;
        
        if( kasaKupac && kasaKupacKredit==2 )
        {
            kupacid=stavkaPronadjena ? rs.getIntAtCol("KUPACID") : 0;
            dodajUslov("ID",kupacid);
            rs = findCol( "kupac","SIFRA");
            kupac= !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }
        // Codes become 0 or empty when an ID has no matching row.
        dodajUslov("ID",komtid);
        rs = findCol( "komt","SIFRA");
        komt= !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", kontid);
        rs = findCol( "kont","KONTO");
        konto= !rs.isEmpty() ? rs.getStringAtCol("KONTO"):"";
        
        dodajUslov("ID",mjestoTroskaID);
        rs = findCol( "mjesto_troska","SIFRA");
        mjestoTroska= !rs.isEmpty() ? rs.getStringAtCol("SIFRA"):"";
        return stavkaPronadjena;
    }

    public boolean citanjeTab2()
    {
        // Reports nothing found for every call.
        return false;
    }

    public void naEkranStavku()
    {
        SystemOut.println("naEkran + rbr"+red);
        SystemOut.println("naEkran + stavkaPronadjena"+stavkaPronadjena);
        SystemOut.println("naEkran + potvrda.odreaguj"+ potvrda.odreaguj);
        // potvrda.odreaguj works as a one-shot switch. When it is false, the code field is left as
        // it is and the switch is set back to true for the next call.
        if( potvrda.odreaguj )
            txtSifra.setText( stavkaPronadjena ?""+sifrao : "");
        else
            potvrda.odreaguj=true;
        txtOpis.setText( stavkaPronadjena ?""+opis : "");
        txtKonto.setText( stavkaPronadjena ?""+konto : "");
        txtKomt.setText( stavkaPronadjena ?""+komt : "");
        txtIznos.setText( stavkaPronadjena ?""+iznos : "");
        txtRacun.setText( stavkaPronadjena ?""+racun : "");
        txtVal.setText( stavkaPronadjena ?""+val : "");
        txtIznosv.setText( stavkaPronadjena ?""+iznosv : "");
        if( kasaKupac && kasaKupacKredit==2 )
        {
            txtKupac.setText( stavkaPronadjena ?""+kupac : "");
            NazivPoKljucuListener.odreagujZa(txtKupac);
        }
        txtMjestoTroska.setText( stavkaPronadjena ? ""+mjestoTroska : "");
        
        // The code's name lookup, which writes txtOpis, is skipped for a found item so that its
        // stored description stays on screen.
        if( !stavkaPronadjena )
            NazivPoKljucuListener.odreagujZa(txtSifra);
        NazivPoKljucuListener.odreagujZa(txtKonto);
        NazivPoKljucuListener.odreagujZa(txtKomt);
    }
    
    @Override
    public void podesiSaldo()
    {
        // Shows the total returned for the Iznos column of the current list, rounded to two
        // decimals.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Iznos"});
        txtSaldo.setText(""+NumberUtil.round(saldaKolona.get("Iznos"),2));
        super.podesiSaldo();
    }

    public void naEkranTab2()
    {
        // Refreshes the fields from the screen, then fills or clears the item fields depending on
        // spoljnaPronadjena.
        saEkrana();
        
        txtSifra.setText( spoljnaPronadjena ?""+sifrao : "");
        txtOpis.setText( spoljnaPronadjena ?""+opis : "");
        txtKonto.setText( spoljnaPronadjena ?""+konto : "");
        txtKomt.setText( spoljnaPronadjena ?""+komt : "");
        txtIznos.setText( spoljnaPronadjena ?""+iznos : "");
        txtRacun.setText( spoljnaPronadjena ?""+racun : "");
    }

    public void printPressed(Component aControl, String aName, String aReport) {
        
        // Pregled opens the overview frame for the typed org unit code and the order date.
        if( aName.equalsIgnoreCase("Pregled") )
        {
            PregledBlagajne form= new PregledBlagajne(application,orgjed,datn);
            application.showFrame(form);
        }
        // Upis računa runs only for kind 2 with an item number entered.
        if( aName.equalsIgnoreCase("Upis računa") && vrsta==2 && red>0 )
        {
            CursorTableModel racuni;
            String sql;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(datn);
            // Sums IZNMALD minus IZNOSRAB per document DOK over the promet rows with the listed
            // SKLAID and VRPROM whose DPO equals the order date.
            sql=   "SELECT P.DOK,SUM(IZNMALD-IZNOSRAB)IZNOS  "
                    + "FROM promet AS P  "
                    + "left outer join promets PS on P.ID=PS.PROMETID "
                    + "where P.SKLAID = 1  AND P.VRPROM = 'IZ'   AND P.DPO = ?  "
                    + "GROUP BY P.DOK ";
            racuni = DataCollector.vratiKursorZa(sql, params);
            // Each document becomes one item, numbered up from the current red: with red 5 and
            // three documents, the items get 5, 6 and 7. Its total goes to POTRAZ, the same side
            // upis uses for kind 2.
            for( int i=0;i<racuni.getRowCount();i++ )
            {
                dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                if( Opcije.viseGodina) dodajUslov("GODINA", godina);
                dodajUslov("ORGJEDID", orgjedid);
                dodajUslov("VRSTA", vrsta);
                dodajUslov("NALOG", nalog);
                dodajUslov("RED", red+i);
                dodajUpis("DATN", datn);
                dodajUpis("SIFRAO", 1);
                dodajUpis("OPIS", "PRODATO PO RACUNU:"+racuni.getIntAtCol(i, "DOK"));
                dodajUpis("KONTID", 0);
                dodajUpis("KOMTID", 0);
                dodajUpis("RACUN", " ");
                dodajUpis("DUGUJE", 0.0);
                dodajUpis("POTRAZ", racuni.getDoubleAtCol(i, "IZNOS"));
                insertTab("blagajna");
            }
            SwingUtil.setFocusTo(txtNalog,true);
        }
    }
}
