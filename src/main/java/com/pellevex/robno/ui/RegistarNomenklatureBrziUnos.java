/*
 * Data-entry frame for the article register: an article's code, name, unit, tax, brand, group and
 * barcode, plus its purchase and sale prices per warehouse. Input fields carry
 * ProveraUnosaListener, and unosIspravanDo receives the control being checked. It validates in
 * field order up to that control and uses the focus-only fields txtRf and txtRf2 as the points
 * where upis saves the article and upisCen saves a price row. The instance fields hold the current
 * record: saEkrana copies screen text into them, citanje and citanjeTab2 fill them from the
 * database, and naEkran and naEkranTab2 write them back. Each query is built by staging conditions
 * with dodajUslov and values with dodajUpis right before the readTab, findCol, insertTab or
 * deleteTab call that uses them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class RegistarNomenklatureBrziUnos extends PrometFrame
{

    private static final long  serialVersionUID   = -4255821557716224068L;
    /**
     * Appended to the article list query in onShow. When Opcije.nomenpred is set it adds a WHERE
     * filter on N.SIFRAP, whose single placeholder onShow binds to Procedure.sifra_preduzeca.
     * Otherwise it is empty and onShow passes no parameters at all.
     */
    public static final String opcN    = Opcije.nomenpred?" where N.SIFRAP" + "=? ":"";
    /**
     * Price rows of one article per warehouse, joined with lager to show incoming and outgoing
     * quantities and their difference as Lager. With Opcije.viseGodina the year must match both in
     * the join and in the WHERE clause, which adds a leading GODINA placeholder. onShow1 therefore
     * adds the year before nomenid. The LEFT joins keep a price row even when no lager row
     * matches; its quantity columns then come back null.
     */
    public static final String SQL_LIST_CEN = "select S.SIFRA as 'Skl', C.NABCENA as 'Nab.cena', C.PRODCENA as 'Pr.cena' "
    		+ ", L.KOLUL  as 'Ulaz',  L.KOLIZ as 'Izlaz', (L.KOLUL - L.KOLIZ) as 'Lager' from "
    		+ "cenovnik as C LEFT OUTER JOIN skla AS S ON  C.SKLAID=S.ID LEFT OUTER JOIN lager AS L ON  "
    		+ "L.SKLAID=C.SKLAID " + (Opcije.viseGodina?"AND L.GODINA=C.GODINA ":"")
			+ " AND L.NOMENID=C.NOMENID "
    		+ "WHERE  " + (Opcije.viseGodina?"C.GODINA=? AND ":"") + " C.NOMENID = ? "
    		+"ORDER BY S.SIFRA";
    /**
     * Codes from bar_kod for one article, bound by a single NOMENID placeholder and ordered by
     * kind. With BUTIK the colour is joined on the first three characters left after removing the
     * article's FAB_BROJ from the series, and the size is what remains after also removing the
     * colour code. Series "AB12RED40" with FAB_BROJ "AB12" gives "RED40", colour code "RED" and
     * size "40".
     */
    public static final String SQL_LIST_BAR = "select N.SIFRA as 'Sifra', B.VRSTA as 'Vrsta', B.KOD as 'Kod' "
            +(Opcija.ukljuceno(Opcija.BUTIK)?
    		", B.SERIJA as 'Serija', BO.SIFRA Boja_sifra, BO.NAZIV Boja_naziv, "
    		+ " REPLACE(replace(B.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')Velicina ":"")
    		+ " from bar_kod as B "
    		+ " LEFT OUTER JOIN nomen AS N ON B.NOMENID=N.ID "
    		+(Opcija.ukljuceno(Opcija.BUTIK)?
              " LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA":"")
              + " WHERE B.NOMENID = ? "
    		+ " order by  B.VRSTA, N.SIFRA";

    /**
     * The fields from here to grupaid hold the current article and price row. saEkrana fills the
     * screen-backed ones, citanje and citanjeTab2 fill them from the database, and naEkran and
     * naEkranTab2 show them.
     */
    private int sifra = 0;
    private int klasa = 0;
    private String naziv = "";
    private String jm = "";
    private String sifpor = "";
    private String barkod = "";
    private String proizvod = "";
    private String pak = "";
    private String pakjm = "";
    private String opis1 = "";
    private String opis2 = "";
    private String opis3 = "";
    private String katbroj = "";
    private String fabbroj = "";
    private String oznaka = "";
    /**
     * Year bound to cenovnik and lager queries when Opcije.viseGodina is set. It comes from
     * Procedure.godina_preduzeca or from the second constructor's argument.
     */
    private int godina = 0;
    private int sifras = 0;
    /**
     * Prices of the cenovnik row for the current warehouse and article. citanjeTab2 and saEkrana
     * fill them, and upisCen writes them.
     */
    private double nabcena = 0d;
    private double prodcena = 0d;
    private double staraCijena = 0d;
    private double prvaCijena = 0d;
    private double kompak = 0d;
    private double tezina = 0d;
    /**
     * Database ID of the current article, 0 while none is stored. citanje sets it, and upis reads
     * it back after a first insert. The price, code, description and delete queries all key on it,
     * so a 0 here makes them match nothing or insert rows without an article.
     */
    private int nomenid = 0;
    /**
     * ID of the chosen warehouse, resolved from sifras when unosIspravanDo checks txtNabcena with
     * the warehouse field enabled. It is reset to 0 whenever the warehouse part is cleared, and
     * upisCen writes nothing while it is 0.
     */
    private int sklaid = 0;
    /**
     * Tax and group IDs written by upis. porezid comes from citanje or the tax checks in
     * unosIspravanDo; grupaid comes from citanje or from the lookup made when txtRf is checked.
     */
    private int porezid = 0;
    private int brend = 0;
    private int grupaid = 0;
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtCenaKostanja;
    private JTextField txtNaziv;
    private JTextField txtBrojZnakova;
    private JTextField txtJm;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    private JTextField txtKlasa;
    private JTextField txtKlasaNatpis;
    private JTextField txtSifpor;
    private JTextField txtSifporNatpis;
    private JTextField txtBarkod;
    private JTextField txtProizvod;
    private JTextField txtPak;
    private JTextField txtPakJm;
    /**
     * txtRf and txtRf2 are 1x1 focus stops built by poljeRadiFokusa. unosIspravanDo saves the
     * article when txtRf is checked and the price row when txtRf2 is checked.
     */
    private JTextField txtRf;
    private JTextField txtRf2;
    private JTextField txtOpis1;
    private JTextField txtOpis2;
    private JTextField txtOpis3;
    private JTextField txtKompak;
    private JTextField txtKatbroj;
    private JTextField txtFabbroj;
    private JTextField txtOznaka;
    private JTextField txtTezina;
    private JTextField txtSifras;
    private JTextField txtSklaNatpis;
    private JTextField txtNabcena;
    private JTextField txtProdcena;
    private JTextField txtStaraCijena;
    private JTextField txtPrvaCijena;
    private JButton btnDeleteCenovnik;
    /**
     * Models for the price and code tables. onShow1 binds them to their tables and re-queries them
     * with the current nomenid.
     */
    private DBTableModel mdlSpisakCen;
    private DBTableModel mdlSpisakBar;
    private JTable tblSpisakCen;
    private JTable tblSpisakBar;
	/**
	 * Model of the article list from onShow. onItemSelect and onItemInput read its Sifra and Naziv
	 * columns by the row index of tblSpisak, which shows this model.
	 */
	CursorTableModel kursor_zaListu;
	/**
	 * Cached option flag. When it is true, the first button of pnlButtons is disabled while the
	 * code field is checked and after upis, and enabled again once the name passes validation.
	 */
	boolean opcija_medikofarm = false;

    public RegistarNomenklatureBrziUnos(Application aApp)
    {
        super(aApp, 260, true, true);
        setTitle("Registar artikala");
        // Assigned after super returns because field initializers such as godina = 0 run only
        // after the superclass constructor, and would overwrite anything set earlier.
        godina        = Procedure.godina_preduzeca;
        mdlSpisakCen  = new DBTableModel();
        mdlSpisakBar  = new DBTableModel();
        kursor_zaListu = new CursorTableModel();
		// Adds the barcode report button at position 3 of the button panel. With Opcije.izgled
		// equal to 1 it uses theme icons for the normal and hover state, otherwise a plain text
		// button. The report name "barkod" is what printPressed(Component, String, String) checks
		// to open RegistarBarkod.
		super.pnlButtons.add(Opcije.izgled == 1d?
				createButton(new IzvStampaPodatakaAction(RegistarNomenklatureBrziUnos.this,"","barkod", 
				ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_barkod.png"),
				 "BAR KOD"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_barkod_over.png")):
				createButton(new IzvStampaPodatakaAction(RegistarNomenklatureBrziUnos.this,"BAR KOD","barkod")
						)
			, 3);
		// Read again here because the field initializer of opcija_medikofarm runs after the
		// superclass constructor and resets it to false.
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        pack();
        // Focus starts on the code field, so the first field checked by unosIspravanDo is
        // txtSifra.
        SwingUtil.setFocusTo(txtSifra, true);
    }

    /**
     *
     * @param aApp
     * @param aGodina
     * @param aSifran
     */
    public RegistarNomenklatureBrziUnos(Application aApp, int aGodina, int aSifran)
    {
        super(aApp, 260, true, true);
        setTitle("Registar artikala");
        godina        = aGodina;
        // The preset code must be stored after super for the same reason as godina: its field
        // initializer runs after the superclass constructor.
        sifra = aSifran;
        mdlSpisakCen  = new DBTableModel();
        mdlSpisakBar  = new DBTableModel();
        kursor_zaListu = new CursorTableModel();
		super.pnlButtons.add(Opcije.izgled == 1d?
				createButton(new IzvStampaPodatakaAction(RegistarNomenklatureBrziUnos.this,"","barkod", 
				ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_barkod.png"),
				 "BAR KOD"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_barkod_over.png")):
				createButton(new IzvStampaPodatakaAction(RegistarNomenklatureBrziUnos.this,"BAR KOD","barkod")
						)
			, 3);
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        pack();
		// Locks the form to the given code by making the code field unfocusable. Focus then starts
		// on the name, and the SviPodaciZaSifruListener handling for txtNaziv is triggered
		// directly instead of waiting for a focus change.
		txtSifra.setText("" + aSifran);
		txtSifra.setFocusable(false);
        SwingUtil.setFocusTo(txtNaziv, true);
        SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }

    /**
     * Creates every input field and attaches its document limits and listeners. The layout methods
     * only add these existing components to panels, so this method must have run before they do.
     */
    protected void initComponents()
    {
    	
        pnlButtons = createButtons();
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        // Main article list table, shown with onShow's query; the DoubleEditor formats numbers
        // with up to two decimals.
        tblSpisak     = getTable(200,180,new DoubleEditor("#########0.##"));
        txtSifra      = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(6));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(Dodatak.pass()?250:400);
        txtCenaKostanja = SwingUtil.createReadOnlyTextField(150);
        // Key browsing of existing articles through KeyListeners.browseNomen.
        // PrviSlobodanBrojListener works on NOMEN.SIFRA with read-only txtSlobodnaSifra as its
        // output; F2 below runs the same search on demand.
        txtSifra.addKeyListener(KeyListeners.browseNomen(txtSifra, application, potvrda));
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "NOMEN","SIFRA",Boolean.valueOf(Opcije.nomenpred),potvrda,"SIFRAN"));
		// Only keyReleased acts. F2 reruns PrviSlobodanBrojListener.pronadji from the typed code,
		// with 0 when the text does not convert. Ctrl+B opens the code choice dialog.
		txtSifra.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
			}

			public void keyReleased(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_F2)
				{
					PrviSlobodanBrojListener.pronadji(Integer.valueOf(NumberUtil.strToIntDef(RegistarNomenklatureBrziUnos.this.txtSifra.getText().trim(), 0)),
							 txtSifra, "NOMEN", "SIFRA", Boolean.valueOf(Opcije.nomenpred), potvrda, "SIFRAN");
				}
				// Equality with CTRL_MASK means Ctrl must be the only modifier, so Ctrl+Shift+B
				// does nothing.
				if (e.getKeyCode() == KeyEvent.VK_B && e.getModifiers() == InputEvent.CTRL_MASK)
				{
					String izabranaSifra = "";

					IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame());
					// A cancelled dialog ends the handler without any further action.
					if (!izborSifreDialog.execute()) {
						return;
					}
					izabranaSifra = izborSifreDialog.izabranaSifra();



					// Only the choice "browse" opens PodesavanjeBrowseNomen; any other selection
					// falls through without effect.
					if (izabranaSifra.equalsIgnoreCase("browse")) {

						PodesavanjeBrowseNomen form = new PodesavanjeBrowseNomen(application);
						application.showFrame(form);

					}

				}
			}

			public void keyTyped(KeyEvent e)
			{
			}
		});
	
        // Character counter for the name. It shows the trimmed length after each key release in
        // txtNaziv, and naEkran and onItemSelect set it from naziv.
        txtBrojZnakova   = SwingUtil.createReadOnlyTextField(19);
        txtNaziv      = SwingUtil.createSelectAllTextField(431, true);
        txtNaziv.setDocument(new StringDocument(100));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        txtNaziv.addKeyListener(new KeyListener(){
			
			@Override
			public void keyTyped(KeyEvent e) {
				
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				int brojZnakova = txtNaziv.getText().trim().length();
				txtBrojZnakova.setText(brojZnakova+"");
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				
			}
		});      
        txtOpis1      = SwingUtil.createSelectAllTextField(431, true);
        txtOpis1.setDocument(new StringDocument(100));
        txtOpis1.addFocusListener(new ProveraUnosaListener(this));
        txtJm         = SwingUtil.createSelectAllTextField(50, true);
        txtJm.setDocument(new StringDocument(3));
        txtJm.addFocusListener(new ProveraUnosaListener(this));
        txtBarkod     = SwingUtil.createSelectAllTextField(140, true);
        txtBarkod.setDocument(new StringDocument(20));
        txtBarkod.addFocusListener(new ProveraUnosaListener(this));
        // One-character product/service flag. upis treats "P", in any case, as a product: under
        // Dodatak.pass() it checks catalogue number uniqueness, and it adds a PROIZVODNJA row to
        // faza.
        txtProizvod   = SwingUtil.createSelectAllTextField(50, true);
        txtProizvod.setDocument(new StringDocument(1));
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtPak   = SwingUtil.createSelectAllTextField(50, true);
        txtPak.setDocument(new StringDocument(10));
        txtPak.addFocusListener(new ProveraUnosaListener(this));
        txtPakJm   = SwingUtil.createSelectAllTextField(50, true);
        txtPakJm.setDocument(new StringDocument(10));
        txtPakJm.addFocusListener(new ProveraUnosaListener(this));
        txtSifpor     = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifpor.setDocument(new StringDocument(6));
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtSifporNatpis = SwingUtil.createReadOnlyTextField(400);
        // NazivPoKljucuListener fills txtSifporNatpis from POREZ by code. unosIspravanDo treats a
        // non-empty code with an empty name field as a wrong tax code; brand and group below
        // follow the same pattern.
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(new BrowseListener(txtSifpor, "POREZ", "SIFRA", "NAZIV", application,"registar.porez"));
        txtBrend      = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(400);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
        txtKlasa      = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKlasa.setDocument(new NumberDocument(6));
        txtKlasa.addFocusListener(new ProveraUnosaListener(this));
        txtKlasaNatpis = SwingUtil.createReadOnlyTextField(400);
        txtKlasa.addFocusListener(new NazivPoKljucuListener(txtKlasa, txtKlasaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// Group browsing is limited to the current company only when Opcije.grupapred is set; the
		// warehouse browse below is always limited that way.
		txtKlasa.addKeyListener(new BrowseListener(txtKlasa, "GRUPA", "SIFRA", new String[] { "NAZIV" },
			Opcije.grupapred?new Object[] { "WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca) }:null, application,"registar.grupe"));
        txtSifras     = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // Starts unfocusable. unosIspravanDo makes it focusable after the first save at
        // txtNabcena, and a price table click does too. naEkran and the list onItemSelect lock it
        // again. Its focusable state is what unosIspravanDo uses to tell "save the article" from
        // "resolve the warehouse".
        txtSifras.setFocusable(false);
        txtSklaNatpis = SwingUtil.createReadOnlyTextField(250);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
			new Object[] { "WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca) }, application,"registar.skla"));
        txtNabcena    = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
        txtNabcena.addFocusListener(new ProveraUnosaListener(this));
		txtNabcena.addFocusListener(new CitanjaPoTab2Listener(this));   
        // The second NumberDocument argument is 6 under Dodatak.pass(), or the value of
        // ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA when that option is on, else 5. The sale price also
        // uses 6 under TENDER.
        txtNabcena.setDocument(new NumberDocument(10,Dodatak.pass()?6:Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):5));
        txtProdcena    = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
        txtProdcena.setDocument(new NumberDocument(10,Dodatak.pass() || Opcija.ukljuceno(Opcija.TENDER)?6:Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):5));
        txtProdcena.addFocusListener(new ProveraUnosaListener(this));
        txtStaraCijena    = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
        txtStaraCijena.setDocument(new NumberDocument(10,5));
        txtStaraCijena.addFocusListener(new ProveraUnosaListener(this));
        txtPrvaCijena    = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
        txtPrvaCijena.setDocument(new NumberDocument(10,5));
        txtPrvaCijena.addFocusListener(new ProveraUnosaListener(this));
        // Focus stop after the group field; checking it saves the article through upis.
        txtRf = poljeRadiFokusa(1, true, SwingConstants.RIGHT);
        txtRf.addFocusListener(new ProveraUnosaListener(this));
        // Focus stop after the prices; checking it saves the price row through upisCen.
        txtRf2 = poljeRadiFokusa(1, true, SwingConstants.RIGHT);
        txtRf2.addFocusListener(new ProveraUnosaListener(this));
        txtKatbroj    = SwingUtil.createSelectAllTextField(140, true);
        txtKatbroj.setDocument(new StringDocument(20));
        txtKatbroj.addFocusListener(new ProveraUnosaListener(this));
        txtFabbroj    = SwingUtil.createSelectAllTextField(100, true);
        txtFabbroj.setDocument(new StringDocument(20));
        txtFabbroj.addFocusListener(new ProveraUnosaListener(this));
        txtOpis2      = SwingUtil.createSelectAllTextField(100, true);
        txtOpis2.setDocument(new StringDocument(50));
       	txtOpis2.addFocusListener(new ProveraUnosaListener(this));
       	txtOpis3      = SwingUtil.createSelectAllTextField(50, true);
        txtOpis3.setDocument(new StringDocument(50));
        txtOpis3.addFocusListener(new ProveraUnosaListener(this));
        txtKompak       = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtKompak.setDocument(new NumberDocument(4, 2));
        txtKompak.addFocusListener(new ProveraUnosaListener(this));
        txtOznaka     = SwingUtil.createSelectAllTextField(25, true);
        txtOznaka.setDocument(new StringDocument(1));
        txtOznaka.addFocusListener(new ProveraUnosaListener(this));
        txtTezina       = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtTezina.setDocument(new NumberDocument(10, 5));
        txtTezina.addFocusListener(new ProveraUnosaListener(this));
        // Button for deleting the current price row, labelled with the price word from Nazivi. It
        // is unfocusable so tabbing through the price fields skips it.
        btnDeleteCenovnik = dugmeZaBrisanjeCijena(new BrisanjeDokAction(RegistarNomenklatureBrziUnos.this, "Brisanje \n " + Nazivi.cijena(false)));
        btnDeleteCenovnik.setFocusable(false);
        // Models are also created in both constructors. onShow1 binds whichever instance the field
        // holds when it runs.
        mdlSpisakCen = new DBTableModel();
        mdlSpisakBar  = new DBTableModel();
    }

    

    /**
     * Builds the article fields as a single-column grid of flow rows. Under Dodatak.pass() it
     * shows description, packing count, weight, marker, tariff, origin, factory and catalogue
     * numbers; otherwise it shows unit, barcode, and product flag with pack fields. The brand row
     * is left out under Dodatak.pass() or MINI_ROBNO, the same cases in which unosIspravanDo
     * checks the tax code instead of the brand.
     */
    private JPanel buildNomenPanel(){
    	JPanel panelNomen = createFlowPane();
    	JPanel poljaUnos = createGridPane(0, 1);
    	JPanel row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Šifra:", 105));
    	row.add(txtSifra);
    	row.add(txtSlobodnaSifra);
    	// The cost field is shown only in this variant because citanje fills txtCenaKostanja only
    	// under Dodatak.pass().
    	if(Dodatak.pass()){
    		row.add(txtCenaKostanja);
    	}
    	poljaUnos.add(row);

    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Naziv:", 105));
    	row.add(txtNaziv);
    	row.add(txtBrojZnakova);
    	poljaUnos.add(row);

    	if(Dodatak.pass()){
    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Opis:", 105));
    		row.add(txtOpis1);
    		poljaUnos.add(row);

    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Jm:", 105));
    		row.add(txtJm);
    		row.add(SwingUtil.createJLabel("Kom.Pak:", 80));
    		row.add(txtKompak);
    		row.add(SwingUtil.createJLabel("Težina:", 80));
    		row.add(txtTezina);
    		row.add(SwingUtil.createJLabel("Ozn:", 40));
    		row.add(txtOznaka);
    		poljaUnos.add(row);

    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Proizvod/Usluga:", 105));
    		row.add(txtProizvod);
    		row.add(SwingUtil.createJLabel("Car.tarifa:", 80));
    		row.add(txtOpis2);
    		row.add(SwingUtil.createJLabel("Barkod:", 80));
    		row.add(txtBarkod);
    		poljaUnos.add(row);
    		poljaUnos.add(row);

    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Porijeklo:", 105));
    		row.add(txtOpis3);
    		row.add(SwingUtil.createJLabel("Fabrički broj:", 80));
    		row.add(txtFabbroj);
    		row.add(SwingUtil.createJLabel("Kataloški broj:", 80));
    		row.add(txtKatbroj);
    		poljaUnos.add(row);
    	}else{
    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Jm:", 105));
    		row.add(txtJm);
    		poljaUnos.add(row);

    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Barkod:", 105));
    		row.add(txtBarkod);
    		poljaUnos.add(row);

    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Proizvod/Usluga:", 105));
    		row.add(txtProizvod);
    		row.add(SwingUtil.createJLabel("Pak:", 39));
    		row.add(txtPak);
    		row.add(SwingUtil.createJLabel("Pak (jm):", 39));
    		row.add(txtPakJm);
    		poljaUnos.add(row);
    	}

    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Porez:", 105));
    	row.add(txtSifpor);
    	row.add(txtSifporNatpis);
    	poljaUnos.add(row);

    	if(!Dodatak.pass() && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
    		row = createFlowPane();        	
    		row.add(SwingUtil.createJLabel("Brend:", 105));
    		row.add(txtBrend);
    		row.add(txtBrendNatpis);
    		poljaUnos.add(row);
    	}

    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Grupa:", 105));
    	row.add(txtKlasa);
    	row.add(txtKlasaNatpis);
    	// txtRf sits at the end of the group row, right after the last article field, as the save
    	// trigger.
    	row.add(txtRf);
    	poljaUnos.add(row);

    	panelNomen.add(poljaUnos);
    	return panelNomen;
    }
    
    /**
     * Builds the warehouse and price rows plus the delete button. When the extra-price row (first
     * and previous price) is shown, txtRf2 ends up at its end. Adding a component to a second
     * container removes it from the first, so the later add wins.
     */
    private JPanel buildCenovnikPanel(){
    	JPanel panelCjenovnik = createFlowPane();
    	JPanel poljaUnos = createGridPane(0, 1);
    	JPanel row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Skladište:", 83));
    	row.add(txtSifras);
    	row.add(txtSklaNatpis);
    	poljaUnos.add(row);

    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(true), 83));
    	row.add(txtNabcena);
    	row.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(true), 83));
    	row.add(txtProdcena);
        if(!(Dodatak.x_sport() && Opcija.vrednostInt(Opcija.WEB_SHOP) == 4)){
    	    row.add(txtRf2);	
        }
        poljaUnos.add(row);
        
        if(Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4){
	    	row = createFlowPane();
	    	row.add(SwingUtil.createJLabel("Prva " + Nazivi.cijena(true), 83));
	    	row.add(txtPrvaCijena);
	    	row.add(SwingUtil.createJLabel("Pret. " + Nazivi.cijena(true), 83));
	    	row.add(txtStaraCijena);
	    	row.add(txtRf2);
	    	poljaUnos.add(row);
        }
    	row = createFlowPane();
    	// Empty 250-wide label that pushes the delete button to the right of its row.
    	row.add(SwingUtil.createJLabel("", 250));
    	row.add(btnDeleteCenovnik);
    	poljaUnos.add(row);
    	panelCjenovnik.add(poljaUnos);
    	return panelCjenovnik;
    }
    
   	/**
   	 * Price table sized from Procedure.fw and fh, never narrower than 250. Below fh 1 the height
   	 * is fixed at 127 and the header uses a plain font. Otherwise the height is 100*fh, at least
   	 * 100, with a bold header and a row height of 20*fh. At fh 1.5 that gives a height of 150, a
   	 * 16-point header and 30-pixel rows.
   	 */
   	protected JTable createTableCen()
   	{
   		JTable cenovnik = new JTable();
   		
   		double faktorVisine = Procedure.fh;
   		double visina = faktorVisine * 100d;
   		int v = (int) visina;
   		SystemOut.println("VISINA CJENOVNIK double" + visina);
   		SystemOut.println("VISINA CJENOVNIK integer" + v);
   		
   		cenovnik.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (250D * Procedure.fw), 250), 
   				Procedure.fh<1d?127:Math.max((int) (100D * Procedure.fh), 100)));
   		
   		if(Procedure.fh<1d){
   			cenovnik.getTableHeader().
   			setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (11D * Procedure.fh), 9)));
   		}
   		else{
   			cenovnik.getTableHeader().
   			setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (11D * Procedure.fh), 9)));
   		cenovnik.setRowHeight((int) (20D * Procedure.fh));
   		}
   		cenovnik.setFont(fontPolja);
   		// A click on a price row calls onItemSelect with name "CEN", which loads that row's
   		// warehouse and prices; a double click also moves focus to the warehouse field.
   		cenovnik.addMouseListener(new MouseInputAdapter(){

   			public void mouseClicked(MouseEvent aEvent)
   			{
   				JTable jTable = (JTable) aEvent.getComponent();
   				int row = jTable.getSelectedRow();
   				int col = jTable.getSelectedColumn();
   				String name = "CEN";
   				if (row > -1 && col > -1)
   					RegistarNomenklatureBrziUnos.this.onItemSelect(row, col, aEvent.getClickCount() > 1, name);
   			}

   		});
   		cenovnik.setBackground(RegistarNomenklatureBrziUnos.bojaMreze);
   		cenovnik.setForeground(Color.BLUE);
   		// Unfocusable so tabbing between entry fields never lands in the table; selection works by
   		// mouse only.
   		cenovnik.setFocusable(false);
   		return cenovnik;
   	}
    	


    /**
     * Code table sized like the price table, except that above fh 1 its height is mrezaHPromet,
     * less 35 under BUTIK, times fh, with 240 as the floor. With mrezaHPromet 300, BUTIK on and fh
     * 1.2 that is (300-35)*1.2 = 318.
     */
    protected JTable createTableBar()
    {
        JTable table = new JTable();
        table.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (250D * Procedure.fw), 250), 
                Procedure.fh<1d?127:Math.max((int) (((double)mrezaHPromet-(Opcija.ukljuceno(Opcija.BUTIK)?35:0)) * Procedure.fh), 240)));
        if(Procedure.fh<1d){
            table.getTableHeader().
                setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (11D * Procedure.fh), 9)));
        }
        else{
            table.getTableHeader().
                setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (11D * Procedure.fh), 9)));
	        table.setRowHeight((int) (20D * Procedure.fh));
        }
        if(Opcija.ukljuceno(Opcija.BUTIK)){
            // With the extra BUTIK columns, autoresize is off so columns keep the widths set in
            // configureTableBar instead of being squeezed to the viewport.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        table.setFont(fontPolja);
        // A click on a code row calls onItemSelect with name "BAR", copying the code into
        // txtBarkod; a double click also focuses that field.
        table.addMouseListener(new MouseInputAdapter(){

            public void mouseClicked(MouseEvent aEvent)
            {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String name = "BAR";
				if (row > -1 && col > -1)
					RegistarNomenklatureBrziUnos.this.onItemSelect(row, col, aEvent.getClickCount() > 1, name);
            }

        });
        table.setBackground(RegistarNomenklatureBrziUnos.bojaMreze);
        table.setForeground(Color.BLUE);
        table.setFocusable(false);
        return table;
    }
	

    /**
     *
     * @param aContainer
     */
    protected void layoutComponentsUnos(Container aContainer)
    {
    	// Article fields go to the west. Warehouse and price fields go to the east, with the price
    	// table below them. getTableCen creates the table on first use, so this works before
    	// onShow1 has set a model.
    	aContainer.setLayout(new BorderLayout());
    	JPanel textPolja = createBorderPane();
    	textPolja.add(buildNomenPanel(),BorderLayout.NORTH);
    	JPanel zapad = createBorderPane();
       	zapad.add(textPolja, BorderLayout.NORTH);
       	JPanel istok = createBorderPane();
       	istok.add(buildCenovnikPanel(), BorderLayout.NORTH);
       	istok.add(SwingUtil.wrapInScrollPane(getTableCen(), true, false), BorderLayout.CENTER);
       	aContainer.add(zapad, BorderLayout.WEST);
       	aContainer.add(istok, BorderLayout.EAST);
    }
    
	protected void layoutComponentsEast(Container aContainer)
	{
    	// Places only the code table, in a scroll pane at the bottom of a panel with an empty
    	// border.
    	JPanel istok = createBorderPane();
        SwingUtil.addEmptyBorder(istok, 0, 1, 30, 1);
        istok.add(SwingUtil.wrapInScrollPane(getTableBar(), true, Opcija.ukljuceno(Opcija.BUTIK)), BorderLayout.SOUTH);
        aContainer.add(istok);
	}

    protected void layoutComponentsSaldo(Container aContainer)
    {
    
    	//Ako je siki i ako je opcija za sinhronizaciju različita od BEZSIFRI omoguciti export artikla.
    	if(Dodatak.siki() && !Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI")){
    		// The button's name "Export" is what printPressed(Component, String, String) matches
    		// to run the export.
    		JPanel row = createFlowPane(0, 0);
    		row.add(createButton(new IzvStampaPodatakaAction(
	        		RegistarNomenklatureBrziUnos.this, "Export", "",
									ImageCache.getIcon("osnova/return_arrow_16.png"))));
	    	aContainer.add(row);
    	}
    }

    /**
     * Creates the price table on first call and returns the same instance afterwards. layout,
     * onShow1 and configureTableCen therefore all work on one table, and configureTableCen can use
     * tblSpisakCen after calling this.
     */
    public final JTable getTableCen()
    {
        if (tblSpisakCen == null)
            tblSpisakCen = createTableCen();
        SystemOut.println("tblSpisakCen");
        return tblSpisakCen;
    }

    public final JTable getTableBar()
    {
        if (tblSpisakBar == null)
            tblSpisakBar = createTableBar();
        SystemOut.println("tblSpisakBar");
        return tblSpisakBar;
    }

    /**
     * For a code-table click, copies the Kod column (index 2 in SQL_LIST_BAR) into txtBarkod. For
     * a price-table click, copies the Skl column (index 0 in SQL_LIST_CEN) into txtSifras.
     * Validation up to txtNabcena then resolves sklaid, after which the price-reading and
     * warehouse-name listeners are triggered. The column indexes depend on the select order of
     * those queries.
     */
    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName)
    {
        SystemOut.println("aName"+aName);
        if(aName.contains("BAR")){
        if(mdlSpisakBar.getValueAt(aRow, 1).toString().contains("B")){
            txtBarkod.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());
        } else{
            txtBarkod.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());
        }
        }else{
            txtSifras.setText(mdlSpisakCen.getValueAt(aRow, 0).toString());
            // Must come before unosIspravanDo. While the field is unfocusable, checking txtNabcena
            // would save the article and enable the field instead of resolving sklaid.
            txtSifras.setFocusable(true);
            
            unosIspravanDo(txtNabcena);
            CitanjaPoTab2Listener.odreagujZa(txtNabcena);
            NazivPoKljucuListener.odreagujZa(txtSifras);
        }
        if (aEditMode)
        {
            if(aName.contains("BAR")){
            SwingUtil.setFocusTo(txtBarkod, true);
            } else{
                SwingUtil.setFocusTo(txtSifras, true);
            }
        }
    }

    /**
     * Reads the article for the code on screen first, so naziv in the confirmation text is the
     * stored name. Nothing happens when no record exists or the user declines; only then is the
     * inherited delete reached.
     */
    public void deletePressed(Component aControl)
    {
        citanje();
        if (!slogPronadjen)
        {
            return;
        }
        boolean potvrda = SwingUtil.
	    brisanjePotvrdjeno(this, "Artikal \"" + naziv + "\"");
	if (!potvrda)
	    return;
        super.deletePressed(aControl);
    }
    

    public void onShow()
    {
        // Standard list shows name, code, unit, tax percent and group code, and is limited to 100
        // rows under Dodatak.triomax(). Both queries sort by their first column, so the
        // Dodatak.pass() list is ordered by factory number rather than name.
        String SQL_LIST = "select  N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM ," + 
        "P.PROCENAT as 'Porez',G.SIFRA as 'Grupa' from nomen as N  " + 
        "LEFT OUTER JOIN porez AS P ON  N.POREZID=P.ID  " + 
        "LEFT OUTER JOIN grupa AS G ON  N.GRUPAID=G.ID " + opcN + " order by 1" + (Dodatak.triomax()?" limit 100":"");
        
        if(Dodatak.pass()){
        	 SQL_LIST = "select  N.FAB_BROJ,N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM ," +
                    "N.PROIZVOD AS P,N.OZNAKA AS OZN,NO.OPIS2 TARIFA,NO.OPIS3 POR from nomen as N  " +
                    "LEFT OUTER JOIN nomenopis AS NO ON  N.ID=NO.NOMENID  " +
                    "LEFT OUTER JOIN porez AS P ON  N.POREZID=P.ID  " +
                    "LEFT OUTER JOIN grupa AS G ON  N.GRUPAID=G.ID " + opcN + " order by 1";
        }
       ArrayList<Object> params = new ArrayList<>();
       params.add(Integer.valueOf(Procedure.sifra_preduzeca));   
       // The company code is passed only when Opcije.nomenpred makes opcN contain its placeholder;
       // otherwise the query gets no parameters.
       kursor_zaListu = DataCollector.vratiKursorZa(SQL_LIST, Opcije.nomenpred?params:null);
       tblSpisak.setModel(kursor_zaListu);
       configureTable();
       // Refreshes the price and code tables for the current nomenid, which is 0 when no article
       // is loaded.
       onShow1();
    }
    
    public void onShow1()
    {
    	// Parameter order must follow SQL_LIST_CEN: the year first when Opcije.viseGodina is set,
    	// then nomenid. SQL_LIST_BAR takes nomenid alone.
    	ArrayList<Object> paramsCen = new ArrayList<>();
    	if(Opcije.viseGodina){paramsCen.add(Integer.valueOf(godina));}
        paramsCen.add(Integer.valueOf(nomenid)); 
        getTableCen().setModel(mdlSpisakCen);
        mdlSpisakCen.setQuery(SQL_LIST_CEN, paramsCen);
        configureTableCen();      	  
        
        ArrayList<Object> paramsBar = new ArrayList<>();
        paramsBar.add(Integer.valueOf(nomenid));
        getTableBar().setModel(mdlSpisakBar);
        mdlSpisakBar.setQuery(SQL_LIST_BAR, paramsBar);
        configureTableBar();
    }
	protected void configureTable()
	{
		
		// Skips sizing when the query produced no columns. The names below must match the aliases
		// and column names of the two queries in onShow.
		if (kursor_zaListu.getColumnCount() == 0)
		return;
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 360, 450);
		SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "JM", 60, 80, 150);
		if(Dodatak.pass()){
			SwingUtil.setColumn(tblSpisak, "P", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "OZN", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "POR", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 40, 60, 150);
			SwingUtil.setColumn(tblSpisak, "TARIFA", 40, 60, 150);
		}else{
			SwingUtil.setColumn(tblSpisak, "Porez", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "Grupa", 60, 80, 150);
		}

		super.configureTable();
	}
    
	protected void configureTableCen()
	{
		// Nothing is sized while the price model has no columns, which is the case before its
		// first query.
		if (mdlSpisakCen.getColumnCount() == 0)
		return;
		getTableCen().setModel(mdlSpisakCen);
		SwingUtil.setColumn(getTableCen(), "Skl", 15, 25, 50);
                // With Procedure.kor_ovl_apl 6 or 7 the purchase price column gets zero widths.
                // With kor_ovlascenje 1 and kor_ovlascenje1 8 the three quantity columns do.
                if (Procedure.kor_ovl_apl==6 || Procedure.kor_ovl_apl==7)
                    SwingUtil.setColumn(getTableCen(), "Nab.cena", 0, 0, 0);
                else
                    SwingUtil.setColumn(getTableCen(), "Nab.cena", 10, 15, 150);
                SwingUtil.setColumn(getTableCen(), "Pr.cena", 10, 15, 150);
                if (Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8)
                    {
                        SwingUtil.setColumn(getTableCen(), "Lager", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Ulaz", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Izlaz", 0, 0, 0);
		}
		else
                    {
			SwingUtil.setColumn(getTableCen(), "Lager", 10, 15, 150);
			SwingUtil.setColumn(getTableCen(), "Ulaz", 10, 15, 150);
			SwingUtil.setColumn(getTableCen(), "Izlaz", 10, 15, 150);
		}
		// Scales every column's minimum, preferred, maximum and current width by Procedure.fw
		// after setColumn; at fw 1.25 a preferred width of 150 becomes 187.
		for (int i = 0; i < tblSpisakCen.getColumnCount(); i++)
		{
			TableColumn col = tblSpisakCen.getColumnModel().getColumn(i);
			col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
			col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
			col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
			col.setWidth((int) (col.getWidth() * Procedure.fw));
		}
		JTableHeader header = getTableCen().getTableHeader();
		// The header renderer is wrapped only when it is not already a HeaderTableRender, so
		// repeated configuration does not nest the wrapper inside itself.
		if (!header.getDefaultRenderer().getClass().equals(com.pellevex.basetools.table.HeaderTableRender.class))
			header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		
		// One ColRowRender instance renders cells of every listed class, so all columns look alike
		// whatever type the model reports.
		ColRowRender colRowRend = new ColRowRender();
		tblSpisakCen.setDefaultRenderer(java.lang.Object.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.lang.Double.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.lang.String.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.lang.Integer.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.lang.Long.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.sql.Date.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.sql.Timestamp.class, colRowRend);
	}
        
	protected void configureTableBar()
	{
		if (mdlSpisakBar.getColumnCount() == 0)
		return;
		getTableBar().setModel(mdlSpisakBar);
		// The overload with a second name also changes the header text, here to "Šifra" and, under
		// BUTIK, "Veličina" and the colour headers.
		SwingUtil.setColumn(getTableBar(), "Sifra", "Šifra", 20, 80, 120);
		SwingUtil.setColumn(getTableBar(), "Vrsta", 20, 55, 120);
		SwingUtil.setColumn(getTableBar(), "Kod", 40, 130, 190);
		if(Opcija.ukljuceno(Opcija.BUTIK)){
			SwingUtil.setColumn(getTableBar(), "Serija", 60, 160, 200);
			SwingUtil.setColumn(getTableBar(), "Velicina", "Veličina", 60, 80, 130);
			SwingUtil.setColumn(getTableBar(), "Boja_sifra", "Boja šifra", 30, 45, 100);        
			SwingUtil.setColumn(getTableBar(), "Boja_naziv", "Boja naziv", 90, 150, 300);
		}
		// Same fw scaling as the price table; all columns of both query variants have been sized
		// by setColumn above.
		for (int i = 0; i < tblSpisakBar.getColumnCount(); i++)
		{
			TableColumn col = tblSpisakBar.getColumnModel().getColumn(i);
			col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
			col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
			col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
			col.setWidth((int) (col.getWidth() * Procedure.fw));
		}
		JTableHeader header = getTableBar().getTableHeader();
		if (!header.getDefaultRenderer().getClass().equals(com.pellevex.basetools.table.HeaderTableRender.class))
			header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		
		ColRowRender colRowRend = new ColRowRender();
		tblSpisakBar.setDefaultRenderer(java.lang.Object.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.lang.Double.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.lang.String.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.lang.Integer.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.lang.Long.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.sql.Date.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.sql.Timestamp.class, colRowRend);
	}
    
    public void saEkrana()
    {
        // Copies every entry field into the instance fields with trimmed text; numeric fields are
        // converted through NumberUtil with 0 as the default. nomenid, porezid, grupaid and sklaid
        // are never set here; they come only from lookups.
        sifra      = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv      = txtNaziv.getText().trim();
        brend      = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        klasa      = NumberUtil.strToIntDef(txtKlasa.getText().trim(), 0);
        jm         = txtJm.getText().trim();
        sifpor     = txtSifpor.getText().trim();
        barkod     = txtBarkod.getText().trim();
        opis1        = txtOpis1.getText().trim();
        opis2        = txtOpis2.getText().trim();
        opis3        = txtOpis3.getText().trim();
        fabbroj      = txtFabbroj.getText().trim();
        katbroj      = txtKatbroj.getText().trim();
        kompak       = NumberUtil.strToDoubleDef(txtKompak.getText().trim(), 0d);
        tezina       = NumberUtil.strToDoubleDef(txtTezina.getText().trim(), 0d);
        oznaka       = txtOznaka.getText().trim();
        proizvod       = txtProizvod.getText().trim();
        pak       = txtPak.getText().trim();
        pakjm       = txtPakJm.getText().trim();
        sifras     = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        nabcena    = NumberUtil.strToDoubleDef(txtNabcena.getText().trim(), 0d);
        prodcena = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0d);
        staraCijena = NumberUtil.strToDoubleDef(txtStaraCijena.getText().trim(), 0d);
        prvaCijena = NumberUtil.strToDoubleDef(txtPrvaCijena.getText().trim(), 0d);
    }

    public void naEkran()
    {
    	// With NOMEN_NE_CISTI on, name, tax and unit are written only for a found record, so text
    	// typed before looking up a new code survives a miss. With it off they are set or cleared
    	// like the rest.
    	boolean nomen_ne_cisti = Opcija.ukljuceno(Opcija.NOMEN_NE_CISTI);
    	if(slogPronadjen){
    		// The code field is rewritten only for a found record, leaving a newly typed code in
    		// place after a miss.
    		txtSifra.setText(String.valueOf(sifra));
    		if(nomen_ne_cisti){
    			txtNaziv.setText(slogPronadjen ? naziv : "");
        		txtSifpor.setText(slogPronadjen ? sifpor : "");
        		txtJm.setText(slogPronadjen ? jm : "");
    		}    		
    	} 
    	if(!nomen_ne_cisti){
    		txtNaziv.setText(slogPronadjen ? naziv : "");
    		txtSifpor.setText(slogPronadjen ? sifpor : "");
    		txtJm.setText(slogPronadjen ? jm : "");
    	} 
    	txtBrend.setText(slogPronadjen ? "" + brend : "");
    	txtKlasa.setText(slogPronadjen ? "" + klasa : "");
    	txtBarkod.setText(slogPronadjen ? barkod : "");
    	txtKatbroj.setText(slogPronadjen ? katbroj : "");
    	txtFabbroj.setText(slogPronadjen ? fabbroj : "");
    	txtKompak.setText(slogPronadjen ? "" + kompak : "");
    	txtTezina.setText(slogPronadjen ? "" + tezina : "");
    	txtOznaka.setText(slogPronadjen ? oznaka : "");
    	txtProizvod.setText(slogPronadjen ? proizvod : "");
    	txtPak.setText(slogPronadjen ? pak : "");
    	txtPakJm.setText(slogPronadjen ? pakjm : "");
    	txtOpis1.setText(slogPronadjen ? opis1 : "");
    	txtOpis2.setText(slogPronadjen ? opis2 : "");
    	txtOpis3.setText(slogPronadjen ? opis3 : "");
    	// Refreshes the brand, group and tax name fields for the codes just written.
    	NazivPoKljucuListener.odreagujZa(txtBrend);
		NazivPoKljucuListener.odreagujZa(txtKlasa);
		NazivPoKljucuListener.odreagujZa(txtSifpor);
		// The warehouse part is always reset: empty code, sklaid 0, field locked and prices
		// cleared. A newly shown article therefore starts without a selected price row.
		txtSifras.setText("");
		sklaid = 0;
		NazivPoKljucuListener.odreagujZa(txtSifras);
		txtSifras.setFocusable(false);
		spoljnaPronadjena = false;
	    naEkranTab2();
	    txtBrojZnakova.setText(naziv.length()+"");

    }

    /**
     * Runs the checks in field order and stops at the one belonging to aControl, so leaving a
     * field validates only that field and those before it. Leaving txtRf saves the article.
     * Leaving txtNabcena saves it while the warehouse field is locked, and otherwise resolves the
     * warehouse. Leaving txtRf2 saves the price row. Returning false shows a message and moves
     * focus to the faulty field.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        // The code itself needs no check on leaving; the option-controlled button stays disabled
        // until the name passes.
        if (aControl == txtSifra)
        {
                if(opcija_medikofarm){
                        super.pnlButtons.getComponent(0).setEnabled(false);
                }
            return true;
        }
        // Screen values are copied first so every check below sees the current text.
        saEkrana();
        if (sifra == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru opisa.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        // Under this Dodatak check, with DODATAKPOPREDUZECU set, codes below its numeric value are
        // refused; a setting of 1000 rejects code 999. upis repeats the same check.
        if(Dodatak.milojevic() &&
                                !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("") &&
                                sifra < NumberUtil.strToIntDef(Opcija.opis(Opcija.DODATAKPOPREDUZECU),0)){
		            SwingUtil.prikaziNeispravanUnos(this, "Šifra je u ne dozvoljenom opsegu za Hotel!");
		            SwingUtil.setFocusTo(txtSifra, true);
		            return false;
        }
        if (aControl == txtNaziv)
        {
                if(opcija_medikofarm){
                        super.pnlButtons.getComponent(0).setEnabled(true);
                }
            return true;
        }
        if (naziv.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv artikla.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        if(Dodatak.pass() && aControl == txtOpis1){
            return true;
        }
        // Leaving the unit field checks the name. With FISKALNA_KASA on, except under one Dodatak
        // check, the name may not contain < > : ; " ' , or |.
        if (aControl == txtJm)
        {
            boolean opcFiskKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        	if(opcFiskKasa && !Dodatak.vodovod_bijeljina() && (naziv.contains("<") || naziv.contains(">") || naziv.contains(":") || naziv.contains(";")
        			|| naziv.contains("\"") || naziv.contains("'") || naziv.contains(",") || naziv.contains("|"))){
        		SwingUtil.prikaziNeispravanUnos(this, "Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
                SwingUtil.setFocusTo(txtNaziv, true);
                return false;
        	}
        	return true;
        }
        if (jm.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite jedinicu " + Nazivi.mjere(false) + ".");
            SwingUtil.setFocusTo(txtJm, true);
            return false;
        }
        if(Dodatak.pass()){
        	if(aControl == txtKompak){return true;}
        	if(aControl == txtTezina){return true;}
        	if(aControl == txtOznaka){return true;}
        	if(aControl == txtProizvod){return true;}
        	if(aControl == txtOpis2){return true;}
        }
        if(aControl == txtBarkod)
        {return true;}
        // A typed barcode is looked up among bar_kod rows of kind "B". If it is linked to an
        // article with a different code, the entry is refused; the article's own barcode passes,
        // so saving again is allowed.
        if(txtBarkod.getText().length()>0)
        {
        	//provjera da li postoji bar kod
        	dodajUslov("KOD", barkod);
        	dodajUslov("VRSTA", "B");
        	CursorTableModel rs = readTab("bar_kod");
        	if(!rs.isEmpty()){
        		dodajUslov("ID", rs.getIntAtCol("NOMENID"));
        		rs = readTab("nomen");
        		if(!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra)
        		{
        			SwingUtil.prikaziNeispravanUnos(this, "Uneseni bar-kod je već iskorišten za artikl :" + rs.getIntAtCol("SIFRA") + "!");
                    SwingUtil.setFocusTo(txtBarkod, true);
                    return false;
        		}
        	}
        }
        // Under Dodatak.pass() the factory number is mandatory; the other variant just lets the
        // product and pack fields through.
        if(Dodatak.pass()){
        	if(aControl == txtOpis3){return true;}
            if(aControl == txtFabbroj){return true;}
            if(fabbroj.length() == 0){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite fabrički broj.");
                SwingUtil.setFocusTo(txtFabbroj, true);
                return false;
            }
            if(aControl == txtKatbroj)
            {return true;}
            }else{
            	if(aControl == txtProizvod){return true;}
            	if(aControl == txtPak){return true;}
            	if(aControl == txtPakJm){return true;}
            }
        if(aControl == txtSifpor){return true;}
        if (sifpor.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreza.");
            SwingUtil.setFocusTo(txtSifpor, true);
            return false;
        }
        // Under Dodatak.pass() or MINI_ROBNO there is no brand field, so the tax code is resolved
        // to porezid here and must exist. Otherwise it is resolved when the brand field is
        // checked, and an empty tax name marks a wrong code.
        if(Dodatak.pass() || Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	dodajUslov("SIFRA", sifpor);
        	CursorTableModel rs = findCol("porez", "ID");
        	porezid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        	if (porezid == 0)
        	{
        		SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogrešnu šifru poreza!");
        		SwingUtil.setFocusTo(txtSifpor, true);
        		return false;
        	}
        }else{
            if (aControl == txtBrend)
            {
                dodajUslov("SIFRA", sifpor);
                CursorTableModel rs = findCol("porez", "ID");
                porezid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                if (sifpor.length() != 0 && txtSifporNatpis.getText().length() == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogrešnu šifru poreza!");
                    SwingUtil.setFocusTo(txtSifpor, true);
                    return false;
                }
                // Under this Dodatak check, the stored BREND of the article with this code is
                // read. Unless it is 2, the brand field is set to 1 and selected for overtyping.
                if(Dodatak.city()){
                    if(Opcije.nomenpred)
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", sifra);
                    rs=readTab("nomen");
                    brend = (!rs.isEmpty() ? rs.getIntAtCol("BREND") : 0);
                    if(brend!= 2){
                        txtBrend.setText("1");
                        txtBrend.selectAll();
                    }
                }
                return true;
            }
            // A non-zero brand code whose name lookup came back empty is refused.
            if(brend != 0 && txtBrendNatpis.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru brenda.");
                SwingUtil.setFocusTo(txtBrend, true);
                return false;
            }
        }
        if (aControl == txtKlasa)
        {
            return true;
        }
        // Under either PUMPA option the group is mandatory. Any non-zero group must have a found
        // name.
        if ((Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)) && klasa == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas unesite šifru grupe!");
            SwingUtil.setFocusTo(txtKlasa, true);
            return false;
        }
        if (klasa != 0 && txtKlasaNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogrešnu šifru grupe!");
            SwingUtil.setFocusTo(txtKlasa, true);
            return false;
        }
        // Leaving txtRf resolves grupaid by code, limited to the company when Opcije.grupapred is
        // set, then saves with upis. It refreshes the tables and moves on to the warehouse field.
        // A failed upis keeps focus here.
        if (aControl == txtRf)
        {
            if (Opcije.grupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", klasa);
            CursorTableModel rsg = findCol("grupa", "ID");
		    grupaid = (!rsg.isEmpty() ? rsg.getIntAtCol("ID") : 0);
            if (!upis()) return false;
            onShow();
            SystemOut.println("RADI FOCUSA: RF");
            SwingUtil.setFocusTo(txtSifras, true);
            return true;
        }
        // Leaving the warehouse field clears sklaid so it is resolved again when txtNabcena is
        // checked.
        if (aControl == txtSifras)
        {
			sklaid = 0;
			return true;
        }
        // First pass after the article fields while the warehouse field is locked. It saves
        // through savePressed, then unlocks the warehouse field and focuses it for price entry.
        if (aControl == txtNabcena && !txtSifras.isFocusable())
        {
            savePressed(null);
            txtSifras.setFocusable(true);
            SwingUtil.setFocusTo(txtSifras, true);
            
            return true;
        }
        // Leaving the purchase price with no warehouse code ends work on this article. The form is
        // cleared and focus returns to the code field for the next article.
        if (aControl == txtNabcena && txtSifras.isFocusable() && sifras == 0)
        {
			slogPronadjen = false;
			naEkran();
		    spoljnaPronadjena = false;
			naEkranTab2();
        
            SwingUtil.setFocusTo(txtSifra, true);
            
            return true;
        }
        // Resolves the warehouse code to sklaid within the current company; an unknown code keeps
        // focus on the warehouse field.
        if (aControl == txtNabcena)
        {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "ID");
            sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            if (sklaid == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
            return true;
        }
        if (aControl == txtProdcena)
        {
            return true;
        }
		if (aControl == txtStaraCijena && (Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4))
        {
            return true;
        }
        // Saves the price row and returns to the warehouse field so prices for another warehouse
        // can follow. onShow then refreshes the lists.
        if (aControl == txtRf2)
        {
            upisCen();
		    SwingUtil.setFocusTo(txtSifras, true);
            onShow();
            return true;
        }
        
        SystemOut.println("-------txtSifras.isFocusable()----" + txtSifras.isFocusable());
        SystemOut.println("-------aControl----" + aControl);
        SystemOut.println("-------aControl----" + (aControl == pnlButtons.getComponent(0)));
        return true;
        
    }

    /**
     * The plain print button opens the IzvjestajNomen report frame.
     */
    public void printPressed(Component aControl)
    {
		IzvjestajNomen form = new IzvjestajNomen(application);
		application.showFrame(form);
    }

	public void printPressed(Component aControl, String aName, String aReport)
	{
		// Reads the screen so sifra and naziv match what is shown. A "barkod" request opens
		// RegistarBarkod and still continues to super.printPressed, because only the Export branch
		// returns early.
		saEkrana();
		SystemOut.println("**************aReport**********" + aReport);
		if(aReport.equalsIgnoreCase("barkod")){
			RegistarBarkod form = new RegistarBarkod(application,sifra, naziv);
			application.showFrame(form);		
		} 
		// Export finds the article's ID by company and code and does nothing when none exists.
		// After confirmation it sets DATUM_U to NOW() on the nomen row and on all its bar_kod
		// rows, reusing one parameter list holding the ID. Success is reported only when both
		// updates report true.
		if(aName.equalsIgnoreCase("Export") && Dodatak.siki()){
			ArrayList<Object> params = new ArrayList<>();
			params.add(Integer.valueOf(Procedure.sifra_preduzeca));
			params.add(Integer.valueOf(sifra));
			CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT ID FROM nomen WHERE SIFRAP = ? AND SIFRA = ?", params);
			if(!rs_provjera.isEmpty()){
				if(!SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati artikal?")){
					return;
				}
				params = new ArrayList<>();
				params.add(Integer.valueOf(rs_provjera.getIntAtCol("ID")));
				boolean result = DataDoCode.izvrsiKod("UPDATE nomen SET DATUM_U=NOW() WHERE ID = ?", params);
				boolean resultBarkod = DataDoCode.izvrsiKod("UPDATE bar_kod SET DATUM_U=NOW() WHERE NOMENID=?", params);
				if(result && resultBarkod){
					SwingUtil.prikaziInformaciju(this, "Završen export artikla!");
				}else{
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export artikla!");
				}
			}
			return;
		}
		super.printPressed(aControl, aName, aReport);
	}

    public boolean citanje()
    {
		// Looks the article up by the code on screen, and by company when Opcije.nomenpred is set.
		// On a miss every field falls back to empty or 0, so nomenid 0 afterwards marks a new
		// article for upis.
		saEkrana();
        if(Opcije.nomenpred) 
        	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("nomen");
        slogPronadjen = !rs.isEmpty();
        jm = (slogPronadjen ? rs.getStringAtCol("JM") : "");
        porezid = (slogPronadjen ? rs.getIntAtCol("POREZID") : 0);
        naziv = (slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
        nomenid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
        kompak = (slogPronadjen ? rs.getDoubleAtCol("KOMPAK") : 0d);
        tezina = (slogPronadjen ? rs.getDoubleAtCol("TEZINA") : 0d);
        brend = (slogPronadjen ? rs.getIntAtCol("BREND") : 0);
        grupaid = (slogPronadjen ? rs.getIntAtCol("GRUPAID") : 0);
        barkod = (slogPronadjen ? rs.getStringAtCol("BAR_KOD") : "");
        fabbroj = (slogPronadjen ? rs.getStringAtCol("FAB_BROJ") : "");
        katbroj = (slogPronadjen ? rs.getStringAtCol("KATBROJ") : "");
        oznaka = (slogPronadjen ? rs.getStringAtCol("OZNAKA") : "");
        proizvod = (slogPronadjen ? rs.getStringAtCol("PROIZVOD") : "");
        pak = (slogPronadjen ? rs.getStringAtCol("PAK") : "");
        pakjm = (slogPronadjen ? rs.getStringAtCol("PAKJM") : "");
        // Descriptions come from nomenopis only for a found article; a found article without a
        // nomenopis row also gets empty descriptions.
        if(slogPronadjen){
        	dodajUslov("NOMENID", nomenid);
        	rs = readTab("nomenopis");
        	opis1 = (!rs.isEmpty() ? rs.getStringAtCol("OPIS1") : "");
        	opis2 = (!rs.isEmpty() ? rs.getStringAtCol("OPIS2") : "");
        	opis3 = (!rs.isEmpty() ? rs.getStringAtCol("OPIS3") : "");
        }else{
        	opis1 = "";
        	opis2 = "";
        	opis3 = "";
        }
        // Under Dodatak.pass() the currency price of the komt_cena row with KOMTID 296 is
        // multiplied by the EUR rate from valuta and compared with the cost from
        // Procedure.cenaKostanjaProizvodaSaNormativomRada. Margin is (price - cost) * 100 / cost,
        // rounded to 3 places. A price of 12 and cost of 10 show "10.0 | (20.0%)"; a zero price or
        // cost shows only the cost.
        if(Dodatak.pass()){
        	dodajUslov("KOMTID", 296);
        	dodajUslov("NOMENID", nomenid);
        	rs = readTab("komt_cena");
        	double valutaProdcena = (!rs.isEmpty() ? rs.getDoubleAtCol("CIJENA_DEVIZA") : 0d);
        	dodajUslov("VALUTA", "EUR");
            rs = readTab("valuta");
            double valutaKurs = (!rs.isEmpty() ? rs.getDoubleAtCol("KURS") : 0d);
            double cena_komt = NumberUtil.round(valutaProdcena*valutaKurs,6);
        	double cenaKost = NumberUtil.round(Procedure.cenaKostanjaProizvodaSaNormativomRada(nomenid),6);
        	double procenat = ((cenaKost != 0d && cena_komt != 0d) ? NumberUtil.round(((cena_komt - cenaKost)*100d)/cenaKost,3) : 0d);
        	txtCenaKostanja.setText(cenaKost + ((procenat != 0d) ? (" | (" + procenat + "%)") : ""));
        }
        // Maps the stored tax and group IDs back to their codes for display; an ID of 0 finds no
        // row and gives an empty tax code and group 0.
        dodajUslov("ID", porezid);
        rs = findCol("porez", "SIFRA");
        sifpor = (!rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "");
        dodajUslov("ID", grupaid);
        rs = findCol("grupa", "SIFRA");
        klasa = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        // Refreshes all three tables, so the price and code tables follow the nomenid just read.
        onShow();
        return slogPronadjen;
    }

    /**
     * Saves the article. insertTab receives code, and company when Opcije.nomenpred is set, as
     * conditions and the remaining columns as values. Then it stores the barcode and catalogue
     * number in bar_kod, the descriptions in nomenopis and, for products, a faza row. It returns
     * false with a message on any refused check, and otherwise the result of the last insert it
     * made.
     */
    public boolean upis()
    {
        if(Dodatak.milojevic() && 
                        !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("") &&
                        sifra < NumberUtil.strToIntDef(Opcija.opis(Opcija.DODATAKPOPREDUZECU), 0)){
            SwingUtil.prikaziNeispravanUnos(this, "Šifra je u ne dozvoljenom opsegu za Hotel!");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        // With the BEZSIFRI sync setting no article can be saved from this form.
        if(Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI")){
            SwingUtil.prikaziNeispravanUnos(this, "Šifre se otvaraju u centrali!");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        
        //uz opciju FISKALNA_KASA naziv artikla se dodatno provjerava prije upisa
        boolean opcFiskKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // Under one Dodatak check, users with Procedure.ovlascenje 3 may not save articles;
        // upisCen and brisanje apply the same rule.
        if(Dodatak.falcon() && Procedure.ovlascenje == 3){
        	SwingUtil.prikaziNeispravanUnos(this, "Nemate ovlascenje za upis ili izmjenu artikla!");
        	SwingUtil.setFocusTo(txtNaziv, true);
        	return false;
        }
        // Under Dodatak.pass() the factory number must not belong to another code. For products
        // with a factory number longer than 2 characters, the catalogue number must be unique
        // among such products.
        if(Dodatak.pass()){
        	dodajUslov("FAB_BROJ", fabbroj);
        	CursorTableModel rs = readTab("nomen");
        	if(!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra)
        	{
        		SwingUtil.prikaziNeispravanUnos(this, "Fabrički broj Već postoji na šifri: " + rs.getStringAtCol("SIFRA") + "!");
                SwingUtil.setFocusTo(txtFabbroj, true);
                return false;
        	}
        	if(proizvod.equalsIgnoreCase("P") && fabbroj.length() > 2){
        		dodajUslov("KATBROJ", katbroj);
        		dodajUslov("PROIZVOD", "P");
        		dodajUslov("LENGTH(FAB_BROJ)>", 2);
        		rs = readTab("nomen");        		
        		if(!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra)
        		{
        			SwingUtil.prikaziNeispravanUnos(this, "Kataloški broj Već postoji na šifri: " + rs.getStringAtCol("SIFRA") + "!");
        			SwingUtil.setFocusTo(txtKatbroj, true);
        			return false;
        		}
        	}
        }
        // Fiscal-printer checks, except under one Dodatak check: no special characters, and no
        // other article with the same name unless SIFRA_U_NAZIVU is on. Name and tax stay fixed
        // once STAMPANO is set. The user is warned about names sharing their first 32 characters
        // with other articles, or longer than 32.
        if(opcFiskKasa && !Dodatak.vodovod_bijeljina()){
        	if(naziv.contains("<") || naziv.contains(">") || naziv.contains(":") || naziv.contains(";")
        			|| naziv.contains("\"") || naziv.contains("'") || naziv.contains(",") || naziv.contains("|")){
        		SwingUtil.prikaziNeispravanUnos(this, "Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
        		SwingUtil.setFocusTo(txtNaziv, true);
        		return false;
        	}
        	if(Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        	dodajUslov("NAZIV", naziv);
        	CursorTableModel rs = readTab("nomen");
        	if(!rs.isEmpty() && sifra != rs.getIntAtCol("SIFRA") && !Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU))
        	{
        		SwingUtil.prikaziNeispravanUnos(this, "Već postoji isti naziv artikla pod šifrom: " + rs.getStringAtCol("SIFRA") + "!");
        		SwingUtil.setFocusTo(txtNaziv, true);
        		return false;
        	}  

        	if(Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        	dodajUslov("SIFRA", sifra);
        	rs = readTab("nomen");
        	boolean result = !rs.isEmpty();
        	boolean stampano = result ? rs.getBoolEunAtCol("STAMPANO"):false;
        	String stariNaziv = result ? rs.getStringAtCol("NAZIV") : "";
        	int stariPorezId = result ? rs.getIntAtCol("POREZID") : 0;

        	// porezid here is the value resolved during validation, so changing the tax code of a
        	// printed article is caught as well as renaming it.
        	if(stampano && (!stariNaziv.equalsIgnoreCase(naziv) || stariPorezId != porezid)){
        		SwingUtil.prikaziNeispravanUnos(this, "Ne možete mijenjati naziv i šifru poreza kod artikala koji su već unijeti u  fiskalni štampač!");
        		SwingUtil.setFocusTo(txtNaziv, true);
        		return false;
        	}

        	//Provjera da li postoji drugi artikal sa istih prvih 32 karaktera
        	String upit = "select SIFRA from nomen where LEFT(naziv, 32) = LEFT(?, 32) and SIFRA != ?";
        	ArrayList<Object> parametri = new ArrayList<>();
        	parametri.add(naziv.trim());
        	parametri.add(Integer.valueOf(sifra));
        	CursorTableModel rezultat = DataCollector.vratiKursorZa(upit, parametri);

        	// Lists the codes of every article whose name matches in the first 32 characters; the
        	// user may still confirm and continue.
        	if(rezultat.getRowCount() > 0){
        		String poruka = "Artikal nema jedinstveno ima u prva 32 karaktera.\n";
        		poruka = poruka + "Artikli sa sledecim siframa imaju identicne nazive u prva 32 karaktera: ";
        		for(int i = 0; i < rezultat.getRowCount(); i++){
        			poruka = poruka + rezultat.getIntAtCol(i,"SIFRA") + " ";
        		}
        		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, poruka);
        		if(!potvrda){
        			SwingUtil.setFocusTo(txtNaziv, true);
        			return false;
        		}
        	}
        	if(naziv.trim().length() > 32){
        		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Naziv artikla je duži od 32 karaktera! Da li želite nastaviti?");
        		if(!potvrda){
        			SwingUtil.setFocusTo(txtNaziv, true);
        			return false;
        		}
        	}
        }

        if(Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        dodajUpis("JM", jm);
        dodajUpis("BREND", brend);
        dodajUpis("GRUPAID", grupaid);
        dodajUpis("POREZID", porezid);
        dodajUpis("BAR_KOD", barkod);
        dodajUpis("PROIZVOD", proizvod);
        dodajUpis("PAK", pak);
        dodajUpis("PAKJM", pakjm);
        if(Dodatak.pass()){
        	dodajUpis("KOMPAK", kompak);
        	dodajUpis("FAB_BROJ", fabbroj);
        	dodajUpis("KATBROJ", katbroj);
        	dodajUpis("OZNAKA", oznaka);
        	dodajUpis("TEZINA", tezina);
        }
		// SIFRAP is written as a value only when it is not already a condition, so the company is
		// stored in both modes.
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        if(!Opcije.nomenpred) dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        boolean result = insertTab("nomen");
        // For a new article nomenid is still 0 after the insert, so the ID is read back by code.
        // The bar_kod, nomenopis and faza rows below all need it.
        if(nomenid == 0){
        	if(Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifra);
            CursorTableModel rs = findCol("nomen", "ID");
            nomenid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        }
        // The barcode is stored as kind "B" and the catalogue number as kind "K", each keyed by
        // code and kind. This matches the kind filter used in unosIspravanDo.
        if(barkod.length()>0)
        {
        	dodajUslov("KOD", barkod);
        	dodajUslov("VRSTA", "B");
        	dodajUpis("NOMENID", nomenid);
        	dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        	insertTab("bar_kod");
        }
        if(Dodatak.pass() && katbroj.length()>0)
        {
        	dodajUslov("KOD", katbroj);
        	dodajUslov("VRSTA", "K");
        	dodajUpis("NOMENID", nomenid);
        	dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        	insertTab("bar_kod");
        }
        if(Dodatak.pass()){
        	dodajUslov("NOMENID", nomenid);
        	dodajUpis("OPIS1", opis1);
	    	dodajUpis("OPIS2", opis2);
	    	dodajUpis("OPIS3", opis3);
	    	insertTab("nomenopis");
        }
        // Any article flagged "P" gets a faza row with SIFRA 1 for its production.
        if(proizvod.equalsIgnoreCase("P")){
        	dodajUslov("PROIZVODID", nomenid);
        	dodajUslov("SIFRA", 1);
	    	dodajUpis("OPIS", "PROIZVODNJA");
	    	dodajUpis("KOMENTAR", "AUT. SA ARTIKALA");
	    	result = insertTab("faza");
        }
                // Disables the option-controlled button again until the next name check passes.
                if(opcija_medikofarm){
                        super.pnlButtons.getComponent(0).setEnabled(false);
                }
        return result;
    }
    /**
     * Saves the price row keyed by warehouse, year when Opcije.viseGodina is set, and article. The
     * first and previous prices are written only under the extra-price condition. It returns false
     * without writing while sklaid is 0.
     */
    protected boolean upisCen()
    {
        if(Dodatak.falcon() && Procedure.ovlascenje == 3){
        	SwingUtil.prikaziNeispravanUnos(this, "Nemate ovlascenje za upis ili izmjenu artikla!");
        	SwingUtil.setFocusTo(txtNaziv, true);
        	return false;
        }
        if (sklaid == 0) return false;
        SystemOut.println("sklaid---"+sklaid);
        SystemOut.println("nomenid---"+nomenid);
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("NOMENID", nomenid);
        dodajUpis("NABCENA", nabcena);
        dodajUpis("PRODCENA", prodcena);
        if(Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4){
            dodajUpis("STARACIJENA", staraCijena);
            dodajUpis("PRVACIJENA", prvaCijena);
        }
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        boolean result = insertTab("cenovnik");
        //za media group: prodajna cijena skladista 2 upisuje se kao NABCENA u skladista sa sifrom >= 5
        if(Dodatak.media_group()){
            // For warehouse code 2 the loop repeats the write for each matching warehouse of the
            // company, so the returned result reflects the last of those writes.
            if(sifras == 2)
            {
                ArrayList<Object> params = new ArrayList<>();
                params.add(Integer.valueOf(Procedure.sifra_preduzeca));
                String sql_sklaid = "SELECT ID FROM skla WHERE SIFRAP = ? AND SIFRA >= 5";
                CursorTableModel rs = DataCollector.vratiKursorZa(sql_sklaid, params);
                for(int i=0;i<rs.getRowCount();i++){
                    dodajUslov("SKLAID", rs.getIntAtCol(i, "ID"));
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", nomenid);
                    dodajUpis("NABCENA", prodcena);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("cenovnik");
                }
            }
        }
        // Re-runs the price table query so the saved row appears at once.
        mdlSpisakCen.requery();
        return result;
    }
    public boolean brisanje()
    {
        // An article used in a bill of materials, either as product or as component, cannot be
        // deleted.
        if(provjera("sastav", "PROIZVODID", nomenid)){
        	SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u sastavnici.");
            return false;
        }
        if(provjera("sastav", "NOMENID", nomenid)){
        	SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u sastavnici.");
            return false;
        }
        if(Dodatak.falcon() && Procedure.ovlascenje == 3){
        	SwingUtil.prikaziNeispravanUnos(this, "Nemate ovlašćenje za brisanje artikla!");
        	SwingUtil.setFocusTo(txtNaziv, true);
        	return false;
        }
        boolean result = false;
        // Articles found in promets or predracs are refused. Otherwise only the nomen row is
        // deleted here.
        if(provjera("promets", "NOMENID", nomenid) || provjera("predracs", "NOMENID", nomenid)){
        	SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u prometu ili predračunu.");    
        }
        else{
	        dodajUslov("ID", nomenid);
	        result = deleteTab("nomen");
        }
        return result;
    }

    /**
     * Posle uspješne akcije osvježava listu i vraća fokus na šifru skladišta.
     */
    public void posleUspeleAkcije()
    {
        // Both tables are refreshed, and focus goes to the warehouse field for the next price
        // entry.
        onShow();
        SwingUtil.setFocusTo(txtSifras, true);
    }


    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Copies the row's code into txtSifra. A double click moves straight to the name for
        // editing. A single click triggers the SviPodaciZaSifruListener handling for txtNaziv and
        // keeps focus on the list with its first two columns selected.
        txtSifra.setText(kursor_zaListu.getStringAtCol(aRow, "Sifra"));
        
        if (aEditMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
        {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
			tblSpisak.addRowSelectionInterval(aRow,aRow);
            tblSpisak.addColumnSelectionInterval( 0, 1 ) ;
            SwingUtil.setFocusTo(tblSpisak, true);
        }
     	// The warehouse part is reset as in naEkran, so a newly picked article starts without a
     	// selected price row.
     	spoljnaPronadjena = false;
	    naEkranTab2();
		txtSifras.setText("");
        sklaid = 0;
		txtSifras.setFocusable(false);
        NazivPoKljucuListener.odreagujZa(txtSifras);
        txtBrojZnakova.setText(naziv.length()+"");
    }

	public boolean citanjeStavke()
	{
		// No item-level record exists in this form, so this always reports not found.
		return false;
	}

	public boolean citanjeTab2()
	{
		// Reads the cenovnik row for sklaid, the year when Opcije.viseGodina is set, and nomenid.
		// spoljnaPronadjena reports whether it exists. Purchase and sale prices fall back to 0 on
		// a miss. The first and previous prices are read only under the extra-price condition and
		// otherwise keep their earlier values.
		saEkrana();
        
        SystemOut.println("cit-sklaid---"+sklaid);
        SystemOut.println("cit-nomenid---"+nomenid);
        
		dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("NOMENID", nomenid);
        CursorTableModel rs = readTab("cenovnik");
        
	    spoljnaPronadjena = !rs.isEmpty();
        SystemOut.println("cit-rs.isEmpty()---"+rs.isEmpty());
        SystemOut.println("cit-sklaid---"+spoljnaPronadjena);
	    nabcena =  (spoljnaPronadjena ? rs.getDoubleAtCol("NABCENA") : 0d);
		prodcena = (spoljnaPronadjena ? rs.getDoubleAtCol("PRODCENA") : 0d);
		if(Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4){
			staraCijena = (spoljnaPronadjena ? rs.getDoubleAtCol("STARACIJENA") : 0d);
			prvaCijena = (spoljnaPronadjena ? rs.getDoubleAtCol("PRVACIJENA") : 0d);
		}
        SystemOut.println("cit-cenovnik---"+nabcena);
        SystemOut.println("" + new BigDecimal(nabcena+""));
        return spoljnaPronadjena;
	}

    public void naEkranStavku()
    {
       
    }
    
	public void naEkranTab2()
	{
		// Shows the prices of a found row or blanks. The purchase price is selected so typing
		// replaces it.
		txtNabcena.setText(spoljnaPronadjena ? "" + nabcena : "");
		txtProdcena.setText(spoljnaPronadjena ? "" + prodcena : "");
		txtStaraCijena.setText(spoljnaPronadjena ? "" + staraCijena : "");
		txtPrvaCijena.setText(spoljnaPronadjena ? "" + prvaCijena : "");
		txtNabcena.selectAll();
	}

    public boolean brisanjeDok()
    {
        // Deletes the price row for the current warehouse, year and article, then clears the price
        // fields, returns to the warehouse field and refreshes the price table.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("NOMENID", nomenid);
        boolean result = deleteTab("cenovnik");
        spoljnaPronadjena = false;
        naEkranTab2();
        SwingUtil.setFocusTo(txtSifras, true);
        mdlSpisakCen.requery();
        return result;
    }

    
    public void deleteDokPressed(Component control)
    {
        // Reads the price row first and does nothing when none exists. The confirmation names the
        // article and the warehouse code.
        citanjeTab2();
        if (!spoljnaPronadjena)
        {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Cijene za artikal\"" + naziv + "\" " 
                                        + "u skladištu" + sifras);
	if (!potvrda)
	    return;
        super.deleteDokPressed(control);
    }
    
    /**
     * Type-ahead for the article list, comparing the first letter case-insensitively. If the
     * current row does not start with the typed character, the first row that does is selected. If
     * it does, the next row is selected when it matches too, and a match on the last row wraps to
     * the first matching row. With "KAFA" on row 4 and "KAKAO" on row 5, typing k selects row 5;
     * with "MLIJEKO" on row 6, typing k again on row 5 changes nothing.
     */
    public void onItemInput(int row, int column, char znak)
    {
		SystemOut.println("--------column----" + column);
		SystemOut.println("--------znak----" + znak);
        int imaRedova = kursor_zaListu.getRowCount();
        String nazivw = kursor_zaListu.getStringAtCol(row, "Naziv").toUpperCase();
		if (!nazivw.startsWith(("" + znak).toUpperCase())){
			for (int i = 0; i < imaRedova; i++)
			{
				String nazivw1 = kursor_zaListu.getStringAtCol(i, "Naziv").toUpperCase();
				if (nazivw1.startsWith(("" + znak).toUpperCase()))
				{
					tblSpisak.changeSelection(i, 0, false, false);
					tblSpisak.addColumnSelectionInterval(0, 1);
					SwingUtil.setFocusTo(tblSpisak, true);
					// Setting i to imaRedova ends the loop after the first match.
					i = imaRedova;
				}
			}
		}
        else
        {
            String nazivw1 = nazivw;
            if (imaRedova <= row + 1){
		            for (int i = 0; i < imaRedova; i++)
		            {
		            	nazivw1 = kursor_zaListu.getStringAtCol(i, "Naziv").toUpperCase();
		            	if (nazivw1.startsWith(("" + znak).toUpperCase()))
		            	{
		            		tblSpisak.changeSelection(i, 0, false, false);
		            		tblSpisak.addColumnSelectionInterval(0, 1);
		            		SwingUtil.setFocusTo(tblSpisak, true);
		            		i = imaRedova;
		            	}
		            }
		     }
            else{
		            nazivw1 = kursor_zaListu.getStringAtCol(row + 1, "Naziv").toUpperCase();
		            if (nazivw1.startsWith(("" + znak).toUpperCase()))
		            {
		            	tblSpisak.changeSelection(row + 1, 0, false, false);
		            	tblSpisak.addColumnSelectionInterval(0, 1);
		            	SwingUtil.setFocusTo(tblSpisak, true);
		            }
            }
            SystemOut.println("--------nazivw1----" + nazivw1);
        }
    }
    
    /**
     * Builds a 1x1 field with the panel background that selects its text on entry. It serves only
     * as a focus stop whose check triggers a save.
     */
    public static JTextField poljeRadiFokusa(int aSirina, boolean aWid, int aLeftRight)
    {
        JTextField textField = new JTextField();
        textField.setPreferredSize(new Dimension(1,1));
        textField.addFocusListener(SelectAllOnEntryListener.getInstance());
        textField.setBackground(pozadina);
        
        return textField;
    }
    /**
     * On small screens (fh below 1) the button is fixed at 95x16 with a plain 9-point font.
     * Otherwise it uses a bold font of 9*fh points, at least 7, so fh 1.5 gives 13.
     */
    protected JButton dugmeZaBrisanjeCijena(Action aAction)
    {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		if (Procedure.fh < 1d)
		{
			button.setPreferredSize(new Dimension(95, 16));
			button.setFont(new Font("SansSerif", Font.PLAIN, 9));
		}
		else
			button.setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (9D * Procedure.fh), 7)));
		button.setForeground(bojaNatpisaDugmeta);
		button.setHorizontalAlignment(SwingConstants.CENTER);
		return button;
	    
    }
    
    /**
     * Bold label with a 13*fh font, at least 9 points. Its width is aSirina*fw but never less than
     * the text's natural width.
     */
    protected static JLabel kreirajLabel(String aLabel, int aSirina)
    {
        JLabel nLabel = new JLabel(aLabel, SwingConstants.CENTER);
        nLabel.setForeground(new Color(10, 10, 157));
        nLabel.setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (13D * Procedure.fh), 9)));
        Dimension size = nLabel.getPreferredSize();
        nLabel.setPreferredSize(new Dimension(Math.max((int) (aSirina * Procedure.fw), size.width), Math.max(size.height, size.height)));
        return nLabel;
    }

    public void onClose(){
        // Deletes the kontrola rows whose SIFKOR equals Procedure.computername and whose SIFRAN is
        // not 0, limited to the company when Opcije.nomenpred is set.
        if(Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("SIFRAN<>", 0);
        deleteTab("kontrola");
    }
}
