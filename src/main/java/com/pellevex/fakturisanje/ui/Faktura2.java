/*
 * Invoice entry frame built on PrometFrame, where each fakt row is one invoice item keyed by
 * warehouse ID, year, document number and item number. The header values (customer, dates, notes,
 * VAT-in-price flag) are written again with every item. Focus listeners drive unosIspravanDo,
 * which validates the form top to bottom up to the field being left and fills derived values such
 * as free numbers, line value, tax percent, commission and tax amount. saEkrana copies the fields
 * into private state, citanje and citanjeStavke load that state from the database, and naEkran and
 * naEkranStavku push it back to the fields. upis writes one item, SQL_LIST feeds the item list,
 * SQL_SALDO feeds the totals, and posleUspeleAkcije refreshes both and readies the next item
 * number.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Faktura2 extends PrometFrame 
{
/*
* Oblast deklaracije atributa
*
* */  
	private int sifras = 0;
	/**
	 * Document number; together with sklaid and godina it selects all rows of one document in
	 * SQL_LIST, SQL_SALDO, citanje and brisanjeDok.
	 */
	private int brdok = 0;
	private int godina = 0;
	/**
	 * Header dates; citanje sets them to null when no document row exists, and unosIspravanDo
	 * rejects a null value before an item can be written.
	 */
	private Date valuta = null;
	private Date datum = null;
	private Date datisp_od = null;
	private Date datisp_do = null;
	private String otprem = "";
	private String otpizv = "";
	private String sifpor = "";
	private String konto = "";
	private String napomena = "";
	private String jm = "";
	private String opis = "";
	/**
	 * Customer code as typed; komtid holds the ID of the matching KOMT row, and that ID is what
	 * upis stores.
	 */
	private int sifrak=0;
	private int usluga = 0;
	/**
	 * When true, the entered price and value include VAT. upis then derives CENA from the value,
	 * and the tax is taken out of the commission as a share of 100 + pdv. It is stored as D or N.
	 */
	private boolean por_u_ceni = true;
	/**
	 * Commission amount of the item; upis subtracts it from vred to get the stored VRED and
	 * VRED_POR.
	 */
	private double iznosrab = 0.0;
	/**
	 * Tax percent; saEkrana reads it from the read-only txtUkupanporez, and citanjeStavke reads it
	 * from the POREZ row of the item.
	 */
	private double pdv = 0.0;
	private double odnos=0.0;
	private double iznospor=0.0;
	/**
	 * Commission percent; unosIspravanDo recomputes it from iznosrab when the amount was typed by
	 * hand.
	 */
	private double rabvel=0.0;
	private int rbr = 0;
    private double kol= 0.0;
	/**
	 * Commission amount last computed from cena * kol * rabvel. A different iznosrab at the end of
	 * unosIspravanDo means the amount was typed, so rabvel is derived back from it.
	 */
	double stari_iznosrab=0.0;
	private double cena=0.0;
	private double vred= 0.0;
	/**
	 * Document totals from SQL_SALDO, shown in the read-only saldo fields.
	 */
	private double saldovred=0.0; 
	private double saldoporez=0.0;
	private double saldouk=0.0;
	/**
	 * Warehouse row ID looked up from sifras and the company code. It is the key of fakt rows, not
	 * the typed code.
	 */
	private int sklaid = 0;
	private int komtid = 0;

	/**
	 * Tariff row ID stored with the item; set from the service's POREZID or from the tariff code
	 * in unosIspravanDo.
	 */
	private int porezid = 0;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtBrdok;
	private JTextField txtGodina;
	private JTextField txtRbr;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtDatum;
	private JTextField txtDatisp_od;
	private JTextField txtDatisp_do;
	private JTextField txtOdnos;
	private JTextField txtOtprem;
	private JTextField txtOtpizv;
	private JTextField txtNapomena;
	private JTextField txtRabvel;
	private JTextField txtIznosrab;
	private JTextField txtUsluga;
	private JTextField txtOpis;
	private JTextField txtKonto;
	private JTextField txtJm;
	private JTextField txtCena;
	private JTextField txtSifpor;
	private JTextField txtVred;
	private JTextField txtPoreznaziv;
	private JTextField txtUkupanporez;
	private JTextField txtIznosporeza;
	
	private JTextField txtSaldovred;
	private JTextField txtSaldoporez;
	private JTextField txtValuta;
	private JTextField txtKol;
	private JTextField txtPdvDN;
	private JTextField txtSaldouk;
	/**
	 * Item list of the current document; onShow sets its query and posleUspeleAkcije reruns it.
	 */
	private DBTableModel mdlSpisak;



    private static final long serialVersionUID = -1032483831831651198L;
	   /**
	    * Placeholders are bound in the order sklaid, godina, brdok. The IF picks CENA_POR and
	    * VRED_POR for rows stored with POR_U_CENI = 'D', so the list shows the same kind of price
	    * that was entered. RBR must stay the first column because onItemSelect reads column 0.
	    */
	   public static final String SQL_LIST = "SELECT FAKT.RBR,FAKT.OPIS, FAKT.JM,IF(FAKT.POR_U_CENI='D',FAKT.CENA_POR,FAKT.CENA)CENA,(FAKT.KOL)KOL,IF(FAKT.POR_U_CENI='D',FAKT.VRED_POR,FAKT.VRED)VRED, FAKT.RABVEL AS 'PROVIZ %',FAKT.IZNOSRAB AS 'IZNOS PROV' FROM fakt as FAKT WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.BRDOK = ? ORDER BY FAKT.RBR ";
	   /**
	    * SALDOVRED is commission minus tax. For example, one item with IZNOSRAB 30 and IZNOSPOR
	    * 4.36 gives 25.64, 4.36 and 30. With no matching rows, SUM returns one row of NULLs, and
	    * podesiSaldo turns that into zeros.
	    */
	   public static final String SQL_SALDO = "select  SUM(FAKT.IZNOSRAB-FAKT.IZNOSPOR) as SALDOVRED, SUM(FAKT.IZNOSPOR) as SALDOPOREZ,SUM(FAKT.IZNOSRAB) as SALDOUK  FROM fakt as FAKT  WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.BRDOK = ? ";
	/*
	* Kraj oblasti deklaracije atributa
	*
	* */

/*
* Oblast konstruktora
*
* */    
    public Faktura2(Application aApp) 
    {
        super(aApp);
        setTitle("Unos faktura");
        // The model starts without a query; onShow sets one once the warehouse, year and document
        // keys are known.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    }
    /*
* Kraj oblasti konstruktora
*
* */

    public boolean citanjeTab2() {
        // Returns false because this frame reads no second tab; naEkranTab2 is likewise empty.
        return false;
    }

	protected void initComponents()
    {
        // Every editable field below gets a ProveraUnosaListener built on this frame, so leaving
        // any field runs the checks of unosIspravanDo up to that field.
        txtSifras = SwingUtil.createSelectAllTextField(35, true,SwingConstants.RIGHT);
	    txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(130);
	    // The name this listener fills is what unosIspravanDo tests. An empty txtSifrasNatpis
	    // means the warehouse code was not found.
	    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA","SIFRA", "NAZIV"));
	    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

        txtGodina = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));

        txtBrdok = SwingUtil.createSelectAllTextField(63, true,SwingConstants.RIGHT);
        txtBrdok.addFocusListener(new ProveraUnosaListener(this));
        txtBrdok.setDocument(new NumberDocument(9));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        // Besides the name lookup, leaving the customer field also triggers
        // SviPodaciZaSifruListener with this frame.
        txtSifrak.addFocusListener(new SviPodaciZaSifruListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(601);
	    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis,  "KOMT","SIFRA", "NAZIV"));
	    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application, potvrda));

        txtDatum= SwingUtil.createSelectAllTextField(68, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

        txtValuta= SwingUtil.createSelectAllTextField(68, true);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));

        txtDatisp_od = SwingUtil.createSelectAllTextField(68, true);
        txtDatisp_od.setDocument(new DateDocument());
        txtDatisp_od.addFocusListener(new ProveraUnosaListener(this));

        txtDatisp_do = SwingUtil.createSelectAllTextField(68, true);
        txtDatisp_do.setDocument(new DateDocument());
        txtDatisp_do.addFocusListener(new ProveraUnosaListener(this));

        txtOdnos = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
        txtOdnos.setDocument(new NumberDocument(10, 3));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));

        txtOtprem = SwingUtil.createSelectAllTextField(120, true);
        txtOtprem.setDocument(new StringDocument(20));
        txtOtprem.addFocusListener(new ProveraUnosaListener(this));

        txtOtpizv = SwingUtil.createSelectAllTextField(60, true);
        txtOtpizv.setDocument(new StringDocument(20));
        txtOtpizv.addFocusListener(new ProveraUnosaListener(this));

        txtNapomena = SwingUtil.createSelectAllTextField(653, true);
        txtNapomena.setDocument(new StringDocument(200));
        txtNapomena.addFocusListener(new ProveraUnosaListener(this));

        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        /*==========Stavka dokumenta============================================*/
        txtRbr = SwingUtil.createSelectAllTextField(30, true,SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));

        txtOpis = SwingUtil.createSelectAllTextField(200, true);
        txtOpis.setDocument(new StringDocument(45));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        txtUsluga = SwingUtil.createSelectAllTextField(40, true,SwingConstants.RIGHT);
        txtUsluga.setDocument(new NumberDocument(3));
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the service field writes the USLUGA name into txtOpis. When txtOpis is then
        // checked, unosIspravanDo also replaces the unit and tariff from the same row.
        txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtOpis, "USLUGA","SIFRA","NAZIV"));
        txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga, application, potvrda));
        txtUsluga.addFocusListener(new CitanjaPoRbrListener(this));

        txtKonto = SwingUtil.createSelectAllTextField(60, true);
        txtKonto.setDocument(new StringDocument(8));
        txtKonto.addFocusListener(new ProveraUnosaListener(this));

        txtJm = SwingUtil.createSelectAllTextField(35, true);
        txtJm.setDocument(new StringDocument(3));
        txtJm.addFocusListener(new ProveraUnosaListener(this));

         txtKol = SwingUtil.createSelectAllTextField(83, true,SwingConstants.RIGHT);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument( 9,3));

        txtCena = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
        txtCena.setDocument(new NumberDocument( 8,3));
        txtCena.addFocusListener(new ProveraUnosaListener(this));

        txtSifpor = SwingUtil.createSelectAllTextField(30, true,SwingConstants.RIGHT);
        txtSifpor.setDocument(new NumberDocument(3));
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtPoreznaziv = SwingUtil.createReadOnlyTextField(150);
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtPoreznaziv,  "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));

        txtVred = SwingUtil.createSelectAllTextField(100, true,SwingConstants.RIGHT);
        txtVred.setDocument(new NumberDocument(8,3));
        txtVred.addFocusListener(new ProveraUnosaListener(this));
        // Tabbing out of the value field jumps to the first button of pnlButtons, skipping
        // txtRabvel and txtIznosrab in the focus order.
        txtVred.setNextFocusableComponent(pnlButtons.getComponent(0));
        // Rabat na stavci
        txtRabvel = SwingUtil.createSelectAllTextField(58, true,SwingConstants.RIGHT);
        txtRabvel.setDocument( new NumberDocument(10,2));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));

        txtIznosrab = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);
        txtIznosrab.setDocument(new NumberDocument(8,2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));

        // Read-only: txtUkupanporez shows the tax percent and txtIznosporeza the tax amount, both
        // filled by unosIspravanDo or naEkranStavku.
        txtUkupanporez = SwingUtil.createReadOnlyTextField(80);
        txtIznosporeza = SwingUtil.createReadOnlyTextField(100);
        /*============ Saldo dokumenta =========================================*/
        txtSaldovred= SwingUtil.createReadOnlyTextField(102,SwingConstants.RIGHT);
	    txtSaldoporez = SwingUtil.createReadOnlyTextField(102, SwingConstants.RIGHT);
	    txtSaldouk = SwingUtil.createReadOnlyTextField(102, SwingConstants.RIGHT);
    }

    /**
     * Builds three rows. The first has the posting and delete buttons with the net total, the
     * second has the EUR invoice and multi-print buttons with the tax total, and the third has the
     * grand total. printPressed(Component, String, String) in this class acts only on the name
     * Štampa više računa.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = createGridPane(3, 1);
        JPanel panel = createFlowPane();
        panel.add(createButton(new IzvStampaPodatakaAction( this,"Knjiženje","")));
        panel.add(createButton(new BrisanjeDokAction(this,"Brisanje dokumenta")));
	    panel.add( SwingUtil.createJLabel("Saldo bez PDV-a:", 353));
        panel.add(txtSaldovred);
        content.add(panel);
        panel = createFlowPane();
	    panel.add(createButton(new IzvStampaPodatakaAction( this,"Faktura EUR","")));
         panel.add(createButton(new IzvStampaPodatakaAction( this,"Štampa više računa","")));
	    panel.add( SwingUtil.createJLabel("PDV:", 337));
        panel.add(txtSaldoporez);
        content.add(panel);
        panel = createFlowPane();
	    panel.add( SwingUtil.createJLabel("Ukupno:", 629));
        panel.add(txtSaldouk);
        content.add(panel);
        aContainer.add(content);
    }

    /**
     * Rebinds the list to the current sklaid, godina and brdok. unosIspravanDo calls this on every
     * check past the warehouse field, so the list follows the keys as they are typed.
     */
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(new Integer(sklaid));
        params.add(new Integer(godina));
        params.add(new Integer(brdok));
        mdlSpisak.setQuery(SQL_LIST,params);
        configureTable();
    }

	/**
	 * Nine grid rows. The item labels are built from their fields in one row, and the fields
	 * follow in the next row in the same order, so both rows must be changed together.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
        JPanel content = createGridPane(9, 1);
        JPanel panel = createFlowPane();
	    panel.add( SwingUtil.createJLabel("Skla: ", 70));
        panel.add(txtSifras);
        panel.add(txtSifrasNatpis);
	    panel.add( SwingUtil.createJLabel("Godina:"));
        panel.add(txtGodina);
	    panel.add( SwingUtil.createJLabel("Dok:"));
        panel.add(txtBrdok);
        content.add(panel);
        panel = createFlowPane();
	    panel.add( SwingUtil.createJLabel("Komitent:", 70));
        panel.add(txtSifrak);
        panel.add(txtSifrakNatpis);
        content.add(panel);
        panel = createFlowPane();
	    panel.add( SwingUtil.createJLabel("Datum:", 70));
        panel.add(txtDatum);
	    panel.add( SwingUtil.createJLabel("Valuta:"));
        panel.add(txtValuta);
	    panel.add( SwingUtil.createJLabel("Datum isporuke od:"));
	    panel.add(txtDatisp_od);
	    panel.add( SwingUtil.createJLabel("do:"));
	    panel.add(txtDatisp_do);
	    panel.add( SwingUtil.createJLabel("Odnos:", 127));
	    panel.add(txtOdnos);
        content.add(panel);
        panel = createFlowPane();
	    panel.add( SwingUtil.createJLabel("Otpremnica:", 482));
        panel.add(txtOtprem);
	    panel.add( SwingUtil.createJLabel("Rad.nalog:"));
        panel.add(txtOtpizv);
        content.add(panel);
        panel = createFlowPane();
	    panel.add( SwingUtil.createJLabel("Napomena:", 70));
        panel.add(txtNapomena);
        content.add(panel);
        panel = createFlowPane();
	    panel.add( SwingUtil.createJLabel("Pdv je uračunat u cenu:", 200));
	    panel.add(txtPdvDN);
	    panel.add( SwingUtil.createJLabel(" ", 27));
	    panel.add(txtPoreznaziv);
	    panel.add( SwingUtil.createJLabel("PDV:"));
	    panel.add(txtUkupanporez);
	    panel.add( SwingUtil.createJLabel("%"));
	    panel.add(txtIznosporeza);
        content.add(panel);
        panel = createFlowPane();
	    panel.add( SwingUtil.createJLabel("Rbr",txtRbr));
	    panel.add( SwingUtil.createJLabel("Usluga", txtUsluga));
	    panel.add( SwingUtil.createJLabel("Opis", txtOpis));
	    panel.add( SwingUtil.createJLabel("Konto", txtKonto));
	    panel.add( SwingUtil.createJLabel("JM", txtJm));
	    panel.add( SwingUtil.createJLabel("Količina", txtKol));
	    panel.add( SwingUtil.createJLabel("Cijena", txtCena));
	    panel.add( SwingUtil.createJLabel("Tarifa", txtSifpor));
	    panel.add( SwingUtil.createJLabel("Vrijednost", txtVred));
	    panel.add( SwingUtil.createJLabel("Proviz%", txtRabvel));
        content.add(panel);
        panel = createFlowPane();
        panel.add(txtRbr);
        panel.add(txtUsluga);
        panel.add(txtOpis);
        panel.add(txtKonto);
        panel.add(txtJm);
        panel.add(txtKol);
        panel.add(txtCena);
        panel.add(txtSifpor);
        panel.add(txtVred);
        panel.add(txtRabvel);
        content.add(panel);
        panel = createFlowPane();
	    panel.add( SwingUtil.createJLabel("Proviz:", 664));
	    panel.add(txtIznosrab);
        content.add(panel);
		aContainer.add(content);
	}

    /**
     * Pushes item state to the fields. When no item is found, every item field except txtUsluga is
     * cleared, and txtUsluga keeps what was typed. The lookup listener of txtSifpor is then asked
     * to act for the tariff code shown.
     */
    public void naEkranStavku() {
        if (stavkaPronadjena) {
            txtUsluga.setText(String.valueOf(usluga));
        }
        txtOpis.setText(stavkaPronadjena?opis+"":"");
        txtKonto.setText(stavkaPronadjena?konto+"":"");
        txtJm.setText(stavkaPronadjena?jm+"":"");
        txtKol.setText(stavkaPronadjena?kol+"":"");
        txtCena.setText(stavkaPronadjena?cena+"":"");
        txtSifpor.setText(stavkaPronadjena?sifpor+"":"");
        txtVred.setText(stavkaPronadjena?vred+"":"");
        txtUkupanporez.setText(stavkaPronadjena?pdv+"":"");
        txtRabvel.setText(stavkaPronadjena?rabvel+"":"");
        txtIznosrab.setText(stavkaPronadjena?iznosrab+"":"");
        txtIznosporeza.setText(stavkaPronadjena?iznospor+"":"");
        NazivPoKljucuListener.odreagujZa(txtSifpor);
    }

    public void naEkranTab2() {

    }

    /**
     * Deletes every fakt row of the document, since no RBR condition is added. brisanje adds RBR
     * and removes a single item.
     */
    public boolean brisanjeDok() {
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        return deleteTab("fakt");
    }
    /**
     * Loads the document header. podesiSaldo runs first with the keys already in state, so the
     * totals belong to the same document.
     */
    public boolean citanje()
    {
        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        SystemOut.println("citanje + "+ "******1 " + komtid);
        CursorTableModel rs = readTab("fakt");
        slogPronadjen = !rs.isEmpty();
        SystemOut.println("citanje + " + "******slogPronadjen " +slogPronadjen);
        // Header columns are read from the first returned row; when nothing is found they get
        // empty defaults.
        komtid = slogPronadjen?rs.getIntAtCol("KOMTID"):0;
        datum = slogPronadjen?rs.getDateAtCol("DATUM"):null;
        valuta = slogPronadjen?rs.getDateAtCol("VALUTA"):null;
        datisp_od = slogPronadjen ? rs.getDateAtCol("DATISP_OD") : null;
        datisp_do = slogPronadjen ? rs.getDateAtCol("DATISP_DO") : null;
        odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0;
        otprem= slogPronadjen ? rs.getStringAtCol("OTPREM") : "";
        otpizv = slogPronadjen ? rs.getStringAtCol("OTPIZV") : "";
        napomena = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
        // A missing document gives false here, while naEkran shows D for a new document. upis uses
        // whatever saEkrana read from txtPdvDN.
        por_u_ceni=slogPronadjen ? rs.getBoolEunAtCol("POR_U_CENI") : false;
	    // A second query maps the stored KOMTID back to the customer code; sifrak becomes 0 when
	    // no KOMT row matches.
	    dodajUslov("ID", komtid);
        SystemOut.println("citanje + " + "komtid "+ komtid);
	    rs = readTab("komt");
	    sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
	    return slogPronadjen;
	}

    public void naEkran()
    {
        // Key fields are overwritten only for a found document, so a new document keeps the keys
        // the user typed.
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtGodina.setText(String.valueOf(godina));
            txtBrdok.setText(String.valueOf(brdok));
	    }
        SystemOut.println("naEkran + "+ "brdok " + brdok);
        // When potvrda.odreaguj is false, the customer field is not written this time and the flag
        // is re-armed for the next call.
        if (potvrda.odreaguj)
        {
                            txtSifrak.setText(slogPronadjen ? sifrak + "" : "");
        }
        else
        {
            potvrda.odreaguj = true;
        }
        // A new document gets today's date in all four date fields, and D as the VAT-in-price
        // flag.
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));
        txtDatisp_od.setText(slogPronadjen ? Util.formatDate(datisp_od) : Util.formatDate(new Date()));
        txtDatisp_do.setText(slogPronadjen ? Util.formatDate(datisp_do) : Util.formatDate(new Date()));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtOdnos.setText(slogPronadjen ? odnos + "" : "");
        txtOtprem.setText(slogPronadjen ? otprem : "");
        txtOtpizv.setText(slogPronadjen ? otpizv : "");
        txtNapomena.setText(slogPronadjen ? napomena : "");
        txtPdvDN.setText(slogPronadjen ? (por_u_ceni?"D":"N") : "D");

        // The customer name is looked up again for whatever code the field now holds.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
	}

	/**
	 * Reads every field into state. Empty or unparsable numbers become 0 through the default
	 * argument, so later checks test for 0 rather than for bad text.
	 */
	public void saEkrana()
	{
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		godina=NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		brdok=NumberUtil.strToIntDef(txtBrdok.getText().trim(), 0);


        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        valuta= Util.strToDate(txtValuta.getText().trim());
        datisp_od= Util.strToDate(txtDatisp_od.getText().trim());
        datisp_do = Util.strToDate(txtDatisp_do.getText().trim());
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
        otprem=txtOtprem.getText().trim();
        otpizv =txtOtpizv.getText().trim();
        napomena=txtNapomena.getText().trim();

        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        konto = txtKonto.getText().trim();
        jm = txtJm.getText().trim();

        // Only the exact text D sets por_u_ceni; any other text clears it.
        por_u_ceni = "D".equals(txtPdvDN.getText().trim());
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
        rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
        sifpor = txtSifpor.getText().trim();
        vred = NumberUtil.strToDoubleDef(txtVred.getText().trim(), 0);
        // The tax percent comes from the read-only field that unosIspravanDo filled, not from the
        // POREZ table.
        pdv = NumberUtil.strToDoubleDef(txtUkupanporez.getText().trim(),0);

	}

	/**
	 * Writes one item row with the header values repeated. Key columns go in as conditions and the
	 * rest as values before insertTab.
	 */
	public boolean upis()
	{
        // demo verzija dozvoljava najvise 500 slogova
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
			// The record limit applies only when the company name equals the demo name. The count
			// is limited to the company's warehouses when Opcije.demo is set, and 500 or more rows
			// blocks the write.
			CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM fakt" + (Opcije.demo ? " INNER JOIN skla ON fakt.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
			int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
			if (br_slogova >= 500) {
				SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
				return false;
			}
		}
		boolean result = false;
		// txtSaldouk matches none of the stops in unosIspravanDo, so every check runs, including
		// the final rabvel recompute.
		if (!unosIspravanDo(txtSaldouk)) return false;
		// Customer ID is looked up again from the code, limited to the company when
		// Opcije.komtpred is set. An unknown code stores KOMTID 0.
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SKLAID", sklaid);
		dodajUslov("GODINA", godina);
		dodajUslov("BRDOK", brdok);
		dodajUslov("RBR", rbr);
	    dodajUpis("KOMTID", komtid);
	    // Null dates are stored as the date parsed from 01.01.0001.
	    dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
	    dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
	    dodajUpis("DATISP_OD", datisp_od == null ? Util.strToDate("01.01.0001") : datisp_od);
	    dodajUpis("DATISP_DO", datisp_do == null ? Util.strToDate("01.01.0001") : datisp_do);
	    dodajUpis("ODNOS", odnos);
	    dodajUpis("OTPREM", otprem);
	    dodajUpis("OTPIZV", otpizv);
	    dodajUpis("NAPOMENA", napomena);
	    dodajUpis("USLUGA", usluga);
	    dodajUpis("OPIS", opis);
	    dodajUpis("KONTO", konto);
	    dodajUpis("JM", jm);
	    dodajUpis("KOL", kol);
	    dodajUpis("RABVEL", rabvel);
	    dodajUpis("POREZID", porezid);
	    dodajUpis("IZNOSPOR", iznospor);
	    dodajUpis("SIFKOR", Procedure.kor_javna);
	    dodajUpis("POR_U_CENI", por_u_ceni ? "D" : "N");

	    // With VAT in the price, cena goes to CENA_POR and CENA is vred / kol; for example, vred
	    // 25 and kol 2 store CENA 12.5. Without VAT in the price, cena goes to CENA and CENA_POR
	    // is (vred - iznosrab) / kol, e.g. (300 - 30) / 3 = 90. A kol of 0 stores 0 instead of
	    // dividing.
	    if (por_u_ceni) {
		    dodajUpis("VRED", vred - iznosrab);
		    dodajUpis("CENA", (kol != 0) ? vred / kol : 0);
		    dodajUpis("CENA_POR", cena);
		    dodajUpis("VRED_POR", vred - iznosrab);
		    dodajUpis("IZNOSRAB", iznosrab);
	    } else {
		    dodajUpis("VRED", vred - iznosrab);
		    dodajUpis("CENA", cena);
		    dodajUpis("CENA_POR", ((kol != 0) ? (vred - iznosrab) / kol : 0));
		    dodajUpis("VRED_POR", vred - iznosrab);
		    dodajUpis("IZNOSRAB", iznosrab);
	    }

	    result = insertTab("fakt");
		return result;
    }

	/**
	 * Validates fields in screen order and stops at aControl. Each field returns true when
	 * aControl is that field, so only the fields above it must be valid. The first invalid field
	 * shows a message and takes focus. Some stops have side effects: the year is reset, free
	 * numbers are proposed, and the service fills description, unit and tariff. The value, tax,
	 * commission and tax amount are also computed. Every call past the first stop reruns saEkrana
	 * and onShow.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		// Leaving the warehouse field needs no earlier checks. This return comes before saEkrana,
		// so state is not refreshed.
		if (aControl == txtSifras) return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// The warehouse is looked up within the current company; a code from another company
		// leaves sklaid 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		onShow();
		// Checks the name filled by the lookup listener rather than the query result above.
		if (txtSifrasNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtGodina) {
			// Leaving the year field always replaces it with the company year, whatever was typed.
			txtGodina.setText("" + Procedure.godina_preduzeca);
			return true;
		}
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru godine je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtBrdok) {
			ArrayList<Object> paramsDok = new ArrayList<>();
			paramsDok.add(sklaid);
			paramsDok.add(godina);
			// Proposes the first free BRDOK in FAKT for this warehouse and year; the list follows
			// the two placeholders in order.
			PrviSlobodanBrojListener.pronadji(txtBrdok, "FAKT", "BRDOK", " where  SKLAID=? AND GODINA=?", paramsDok);
			return true;
		}
		if (brdok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtBrdok, true);
			return false;
		}
		if (aControl == txtSifrak) {
			// At the customer field, KeyListeners.poveziBrowseKomt runs in place of any check of
			// the code.
			KeyListeners.poveziBrowseKomt(txtSifrak, application, potvrda);
			return true;
		}
		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		/*
		 * =========== Uslov za Komitenta=========================
		 *
		 *
		 * */
		dodajUslov("SIFRA", sifrak);
		// An unknown customer code is not rejected here; it only leaves komtid 0.
		CursorTableModel komt = readTab("komt");
		boolean komtNadjen = !komt.isEmpty();
		komtid = komtNadjen ? komt.getIntAtCol("ID") : 0;
		if (aControl == txtDatum) return true;
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (aControl == txtValuta) return true;
		if (valuta == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}
		if (aControl == txtDatisp_od) return true;
		if (datisp_od == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
			SwingUtil.setFocusTo(txtDatisp_od, true);
			return false;
		}
		if (aControl == txtDatisp_do) return true;
		if (datisp_do == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
			SwingUtil.setFocusTo(txtDatisp_do, true);
			return false;
		}
		// The header text fields and the VAT flag are optional: reaching a later field needs no
		// value in them.
		if (aControl == txtOdnos) return true;
		if (aControl == txtOtprem) return true;
		if (aControl == txtOtpizv) return true;
		if (aControl == txtNapomena) return true;
		if (aControl == txtPdvDN) return true;
		// Proposes the first free RBR within this document, bound in the order warehouse, year,
		// document.
		if (aControl == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<>();
			paramsRbr.add(new Integer(sklaid));
			paramsRbr.add(new Integer(godina));
			paramsRbr.add(new Integer(brdok));
			PrviSlobodanBrojListener.pronadji(txtRbr, "FAKT", "RBR", " where SKLAID=? AND GODINA=? AND BRDOK=? ", paramsRbr);
			return true;
		}
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neophodno unijeti redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aControl == txtUsluga) return true;
		// With a service code set, leaving the description replaces description, unit and tariff
		// with the service's values. The tariff code is found through its POREZID. A service code
		// of 0 keeps what was typed.
		if (aControl == txtOpis) {
			/*
			 * ===========  za Usluge=========================
			 * */
			if (usluga != 0) {
				dodajUslov("SIFRA", usluga);
				CursorTableModel rs1 = readTab("usluga");
				boolean nadjen = !rs1.isEmpty();
				opis = nadjen ? rs1.getStringAtCol("NAZIV") : "";
				/*   Popunjavanje vrijednosti  */
				porezid = nadjen ? rs1.getIntAtCol("POREZID") : 0;
				jm = nadjen ? rs1.getStringAtCol("JM") : "";
				SystemOut.println("porezid>>>" + porezid);
				/*
				 * ===========  za Usluga-Porez=========================
				 * */
				dodajUslov("ID", porezid);
				rs1 = readTab("porez");
				nadjen = !rs1.isEmpty();
				sifpor = nadjen ? rs1.getStringAtCol("SIFRA") : "";
				txtOpis.setText(opis);
				txtSifpor.setText(sifpor);
				txtJm.setText(jm);
				NazivPoKljucuListener.odreagujZa(txtSifpor);
			}
			return true;
		}
		if (aControl == txtKonto) return true;
		if (aControl == txtJm) return true;
		if (aControl == txtKol) return true;
		// Quantity and price must be non-zero before the value and commission fields are reached.
		// This also keeps cena * kol non-zero for the rabvel recompute at the end.
		if (kol == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}
		if (aControl == txtCena) return true;
		if (cena == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite cijenu.");
			SwingUtil.setFocusTo(txtCena, true);
			return false;
		}
		if (aControl == txtSifpor) return true;
		if (aControl == txtVred) {
			// The value is kol * cena, e.g. 2 × 12.5 = 25.00. The field shows it rounded to two
			// places, while vred keeps the unrounded product.
			txtVred.setText(("" + NumberUtil.round((kol * cena), 2)));
			vred = kol * cena;
			/*=========== Uslov za Porez=========================
			 *====================inicijalizacija promjenljivih za vezivanje za TARIFU =================*/
			dodajUslov("SIFRA", sifpor);
			// The tariff code gives porezid and the percent shown in txtUkupanporez, which
			// saEkrana reads back as pdv.
			CursorTableModel rs1 = readTab("porez");
			boolean porezNadjen = !rs1.isEmpty();
			porezid = porezNadjen ? rs1.getIntAtCol("ID") : 0;
			double pdv = porezNadjen ? rs1.getDoubleAtCol("PROCENAT") : 0;
			SystemOut.println("sifpor-----------" + sifpor);
			SystemOut.println("result-----------" + porezNadjen);
			SystemOut.println("porez-----------" + pdv);
			txtUkupanporez.setText("" + pdv);
			return true;
		}
		if (aControl == txtRabvel) return true;
		if (aControl == txtIznosrab) {
			// Commission is cena * kol * rabvel / 100 rounded to two places, e.g. 100 × 3 × 10 /
			// 100 = 30.00.
			stari_iznosrab = NumberUtil.round(((cena * kol) * rabvel / 100), 2);
			txtIznosrab.setText("" + stari_iznosrab);
			// With VAT in the price, the tax inside the commission is iznosrab * pdv / (100 +
			// pdv), e.g. 30 × 17 / 117 = 4.36. Otherwise it is iznosrab * pdv / 100, giving 5.10.
			iznospor = por_u_ceni ? NumberUtil.round(stari_iznosrab * pdv / (100 + pdv), 2) : NumberUtil.round(stari_iznosrab * pdv / 100, 2);
			txtIznosporeza.setText("" + iznospor);
			return true;
		}
		// Reached only when aControl is past every stop, as from upis. A typed amount gives the
		// percent back, e.g. 45 × 100 / (100 × 3) = 15.00.
		if (iznosrab != stari_iznosrab) {
			rabvel = NumberUtil.round(((iznosrab * 100) / (cena * kol)), 2);
		}
		return true;
	}

	@Override
	protected void configureTable()
	{
		// Column names must match the aliases in SQL_LIST, including PROVIZ % and IZNOS PROV; a
		// model with no columns is left unconfigured.
		if (mdlSpisak.getColumnCount()!=0) {
			getTable().setModel(mdlSpisak);
			SwingUtil.setColumn(tblSpisak, "RBR", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak, "OPIS", 250, 400, 700);
			SwingUtil.setColumn(tblSpisak, "JM", 20, 25, 50);
			SwingUtil.setColumn(tblSpisak, "KOL", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "CENA", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "VRED", 70, 90, 120);
			SwingUtil.setColumn(tblSpisak, "PROVIZ %", 70, 90, 120);
			SwingUtil.setColumn(tblSpisak, "IZNOS PROV", 50, 80, 100);
			super.configureTable();
		}
	}
	@Override
	public void deleteDokPressed(Component control) {
		// Reads the document first so no confirmation is asked when it does not exist. After the
		// base class deletes it, focus returns to the document number.
		citanje();
		if (!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + brdok + "\"");
		if (!potvrda) return;
		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtBrdok, true);
	}

	public boolean brisanje()
	{
		// Deletes a single item; rbr must be current, which citanjeStavke ensures through saEkrana
		// in deletePressed.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("GODINA", godina);
		dodajUslov("BRDOK", brdok);
		dodajUslov("RBR", rbr);
		return deleteTab("fakt");
	}

		@Override
	public void deletePressed(Component aControl) {
		// Reloads state from the fields and the stored item, so the confirmation names an item
		// that actually exists.
		citanjeStavke();
		if (!stavkaPronadjena) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
		if (!potvrda) return;

		super.deletePressed(aControl);
	}

	@Override
	public void podesiSaldo() {
		// Bound in the order sklaid, godina, brdok to match SQL_SALDO.
		ArrayList<Object> paramssaldo = new ArrayList<>();
		paramssaldo.add(new Integer(sklaid));
		paramssaldo.add(new Integer(godina));
		paramssaldo.add(new Integer(brdok));
		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
		SystemOut.println("" + "RS-RowCount"+ rs.getRowCount());
		// Testing column 0 for null is enough because all three SUMs are null together when no
		// rows match. The values go through String.valueOf and strToDoubleDef, so anything
		// unparsable becomes 0.
		if (rs.getValueAt(0, 0)!=null) {
			saldovred = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 0)).trim(), 0);
			saldoporez = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 1)).trim(), 0);
			saldouk = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 2)).trim(), 0);
		}else
		{
            saldovred =0.0;
            saldoporez =0.0;
            saldouk =0.0;
		}
	    txtSaldovred.setText(saldovred+"");
	    txtSaldoporez.setText(saldoporez+"");
	    txtSaldouk.setText(saldouk+"");
		super.podesiSaldo();
	}

	public boolean citanjeStavke()
	{
		// Refreshes all state from the fields, then reads the item by its four keys.
		saEkrana();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("GODINA", godina);
		dodajUslov("BRDOK", brdok);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("fakt");
		stavkaPronadjena = !rs.isEmpty();
		usluga = stavkaPronadjena ? rs.getIntAtCol("USLUGA") : 0;
		opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
		konto = stavkaPronadjena ? rs.getStringAtCol("KONTO") : "";
		jm = stavkaPronadjena ? rs.getStringAtCol("JM") : "";
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
		rabvel =stavkaPronadjena? rs.getDoubleAtCol("RABVEL") : 0;
		iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
		iznospor = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSPOR") : 0;
		// Price and value come from the VAT-inclusive columns when por_u_ceni is set, so the
		// txtPdvDN text decides which stored price is shown.
		cena = stavkaPronadjena ? (por_u_ceni ? rs.getDoubleAtCol("CENA_POR") : rs.getDoubleAtCol("CENA")) : 0;
		porezid = stavkaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		vred = stavkaPronadjena ? (por_u_ceni ? rs.getDoubleAtCol("VRED_POR") : rs.getDoubleAtCol("VRED")) : 0;
		/*=========== Tarifa i PDV=========================*/
		dodajUslov("ID", porezid);
		rs = readTab("porez");
		boolean result = !rs.isEmpty();
		pdv = result ? rs.getDoubleAtCol("PROCENAT") : 0;
		sifpor = result ? rs.getStringAtCol("SIFRA") : "";
		return stavkaPronadjena;
	}
	public void posleUspeleAkcije() {
		// Order matters. The list and totals are refreshed first, then unosIspravanDo(txtRbr)
		// fills the next free item number. The item fields are cleared only after that, with
		// stavkaPronadjena false, which leaves txtRbr and txtUsluga as they are.
		mdlSpisak.requery();
		podesiSaldo();
		spoljnaPronadjena = false;
		naEkranTab2();
		unosIspravanDo(txtRbr);

		stavkaPronadjena = false;
		naEkranStavku();
		SwingUtil.setFocusTo(txtRbr, true);
	}

	@Override
	public void printPressed(final Component aControl, final String aName, final String aReport) {
		// Only Štampa više računa is handled: it opens StampaRacuna for the current warehouse
		// code. Other names do nothing in this method.
		if (aName.equalsIgnoreCase("Štampa više računa")){
			StampaRacuna form=new StampaRacuna(application,sifras);
			application.showFrame(form);
		}
	}


    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is RBR from SQL_LIST. In edit mode, focus moves to the service field; otherwise
        // SviPodaciZaSifruListener is asked to act for txtRbr.
        txtRbr.setText(mdlSpisak.getValueAt(aRow,0).toString());
        if (aEditMode) SwingUtil.setFocusTo(txtUsluga,true); else SviPodaciZaSifruListener.odreagujZa(txtRbr);
    }

	/* Stampanje */
	public void printPressed(Component aControl)
	{

		// Validation stops at the customer field, so warehouse, year and document number must be
		// set, but the customer code itself is not checked.
		if (!unosIspravanDo(txtSifrak)) return;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");

		boolean result = !rs.isEmpty();
		// The warehouse row is read again for its ID, name, ID number and phone. These go into the
		// report parameters along with the company data held in Procedure.
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";

		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
		paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", naziv_skladista);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);

		// The report runs only if the dialog returns true; its chosen title becomes izv_naslov and
		// its printer options go to PokreniReport.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvRacuniPoreskaFaktura1", "Poreska faktura",sifrak);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			ArrayList<Object> params = new ArrayList<>();
			params.add(sklaid);
			params.add(new Integer(godina));
			params.add(new Integer(brdok));

			// Uses the same three placeholders, bound in order. Outer joins keep items whose
			// customer, tariff or place is missing. IDENTKOMT is the customer's PDVBROJ unless
			// that equals a single space, in which case it is IDENTBROJ.
			String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV,F.OTPIZV,  F.IZNOSPOR,F.BRDOK,S.SIFRA SIFRAS,KOMT.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,F.RABVEL,F.IZNOSRAB, F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,F.OPIS,F.KOL,F.CENA,KOMT.NAZIV NAZIV,F.NAPOMENA, KOMT.MATICNI MATICKOMT,KOMT.ADRESA ADRESA,IF(KOMT.PDVBROJ<>' ',KOMT.PDVBROJ,KOMT.IDENTBROJ) IDENTKOMT,MESTO.NAZIV MJESTO,F.ODNOS,F.OTPIZV " +
					" FROM fakt AS F " +
					" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID " +
					" LEFT OUTER JOIN komt as KOMT ON F.KOMTID = KOMT.ID " +
					" LEFT OUTER JOIN porez as POR ON F.porezid = POR.id " +
					" LEFT OUTER JOIN mesto as MESTO ON KOMT.MESTO = MESTO.SIFRA " +
					" where F.SKLAID = ? " +
					" AND (F.GODINA = ? ) " +
					" AND (F.BRDOK = ? ) " +
					" ORDER BY F.RBR";

			new PokreniReport("IzvRacuniPoreskaFaktura1",sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

}
