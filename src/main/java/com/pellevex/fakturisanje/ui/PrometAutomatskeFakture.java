/*
 * Builds automatic invoice charges in the fakt table for one warehouse, year and charge date, from
 * the customer-service contracts in komtusluga. The user fills the entry fields top to bottom.
 * unosIspravanDo checks them in that order and saEkrana copies their text into the fields that
 * upis, brisanje, onShow and podesiSaldo read. Each generation deletes the fakt rows with the same
 * key, numbers documents from the highest BRDOK plus one, and derives value, discount and tax for
 * every contract row. obracunKamata can then add interest to a document. Conditions and values are
 * queued with dodajUslov and dodajUpis right before the readTab, findCol, deleteTab or insertTab
 * call that uses them, so the order of those calls matters.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.db.DataCollector;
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
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrometAutomatskeFakture extends PrometFrame {

	/**
	 * Lower end of the service-code range; 0 means no lower bound was entered.
	 */
	private int usluga = 0;
	/**
	 * Upper end of the service-code range. brisanje, upis and podesiSaldo filter by USLUGA only
	 * when this is nonzero; onShow needs both ends nonzero.
	 */
	private int uslugaDo = 0;
	private int godina = 0;
	private Date datzaduzenja = null;
	private Date valuta = null;
	/**
	 * Row ID of the warehouse, as opposed to its code sifras; unosIspravanDo sets it from the skla
	 * lookup, and it is still 0 while the constructor runs.
	 */
	private int sklaid = 0;
    /**
     * Whether entered prices include tax; this decides whether IZNOSPOR is taken out of the value
     * or added on top of it.
     */
    private boolean por_u_ceni = true;
    /**
     * Set by printPressed(Component,String,String): true puts all rows of one customer into one
     * document, false starts a new document for each priced row.
     */
    private boolean zaduzenjesvi = false;
    /**
     * Discount percent, applied only to services flagged AUTORABAT.
     */
    private double rabvel = 0;
    /**
     * Customers whose SALDO is above this amount get no discount; with the default 0, only
     * customers with a balance of 0 or below qualify.
     */
    private double saldoDo = 0;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private int sifras = 0;
	private String vrprom = "";
	private JTextField txtGodina;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private String opis = "";
    /**
     * Tax ID of the current row's customer, written as KUPACID when fisk_ESIR is on.
     */
    private String kupacID = "";
    /**
     * True when the warehouse's VRSTA_SKLADISTA is "M"; it sets the default for txtPdvDN.
     */
    boolean sklaMaloprodaja = false;
	/**
	 * "D" makes upis call obracunKamata for the customer whose rows were just written.
	 */
	private String kamata = "";
	private JTextField txtKamata;
	private JTextField txtSaldokamata;
	private JTextField txtOpis;
	private JTextField txtDatumZaduzenja;
	private JTextField txtDatumValute;
	private JTextField txtUsluga;
	private JTextField txtUslugaDo;
	private JTextField txtUslugaNatpis;
	private JTextField txtPdvDN;
	private JTextField txtRabvel;
	private JTextField txtSaldoDo;
	/**
	 * Shows generation progress as a whole percentage while upis loops.
	 */
	private JTextField txtObracunato;
	private DBTableModel mdlSpisak;
	private JTextField txtSaldovred;
	private JTextField txtSaldoporez;
	private JTextField txtSaldouk;
	// pomocno polje: kad dobije fokus osvjezava prikaz i prebacuje fokus na prvo dugme
	private JTextField txtRadiFokusa;
	/**
	 * Mirrors the FAKT_RABAT option; it controls both the discount row on screen and the discount
	 * columns that upis writes.
	 */
	boolean opcijaFaktRabat = false;
    /**
     * Decides whether upis checks tax IDs and writes KUPACID and KUPAC_TIP.
     */
    boolean fisk_ESIR = false;
    boolean fisk_ESIRInit = false;
    /**
     * Contract rows read by upis, one per customer service, in the order the documents are
     * numbered.
     */
    CursorTableModel c_korstanj;
    CursorTableModel rs;
	private static final long serialVersionUID = 1L;

	public PrometAutomatskeFakture(Application app) {
		super(app, 390);
        // The "Zaduženje zbirno" label is the string that printPressed(Component,String,String)
        // compares to switch on grouped documents; Opcije.izgled picks icon buttons or text
        // buttons.
        pnlButtons.add(Opcije.izgled==1.0?createButton(new IzvStampaPodatakaAction(this, "", "Zaduženje zbirno", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_notebook_edit.png"), "Zaduženje zbirno"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") +"/btn_notebook_edit_over.png")):
                                        createButton(new IzvStampaPodatakaAction(this, "Zaduženje zbirno","Zaduženje zbirno")),0);
        pnlButtons.add(Opcije.izgled==1.0?createButton(new IzvStampaPodatakaAction(this, "", "Zaduženje",ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_specifik.png"),"Zaduženje"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") +"/btn_specifik_over.png")):
                                        createButton(new IzvStampaPodatakaAction(this, "Zaduženje","Zaduženje")),1);
        // After the two inserts at positions 0 and 1, index 2 is the component that was first in
        // the panel before them.
        super.pnlButtons.remove(2);
        // True when the fiscal register option is on and its name starts or ends with "ES",
        // ignoring case.
        fisk_ESIRInit = com.pellevex.basetools.db.Opcija.ukljuceno(com.pellevex.basetools.db.Opcija.FISKALNA_KASA) && (com.pellevex.basetools.db.Opcija.naziv(com.pellevex.basetools.db.Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || com.pellevex.basetools.db.Opcija.naziv(com.pellevex.basetools.db.Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"));
        fisk_ESIR = fisk_ESIRInit;
        // With the fiscal option on, the fis_lok row for this computer can override the flag.
        // sklaid is still 0 at this point.
        if(com.pellevex.basetools.db.Opcija.ukljuceno(com.pellevex.basetools.db.Opcija.FISKALNA_KASA)){
            this.dodajUslov("SKLAID", sklaid);
            this.dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // Outside version "S", a fis_lok row sets the flag from whether STAMPAC is "ES"; with
            // no row the flag keeps the value from the option name.
            if (!Opcije.verzija.equalsIgnoreCase("S")) {
                fisk_ESIR = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("ES") : fisk_ESIR;
            }
        }
		setTitle("Automatsko zaduženje");
        c_korstanj = new CursorTableModel();
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
		// Entry starts at the warehouse code, the first field that unosIspravanDo checks.
		SwingUtil.setFocusTo(txtSifras, true);
        opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
        pack();
	}
	protected void initComponents() {
        // Read here as well because layoutComponentsUnos uses this flag to decide whether to show
        // the discount row.
        opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
		// txtSifras
		txtSifras = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		// txtSifrasNatpis
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(340);
		// prikazuje natpis kad je upisana sifra
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		// txtGodina
		txtGodina = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		// txtVrprom
		txtVrprom = SwingUtil.createSelectAllTextField(70, true);
		// Restricts the transaction type to the two values "IF" and "KA".
		txtVrprom.setDocument(new SelectOneDocument(new String[] { "IF", "KA" },
				true));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		// txtVrpromNatpis
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(340);
		// prikazuje natpis kad je upisana sifra
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));
		// txtOpis
		txtOpis = SwingUtil.createSelectAllTextField(147,true);
		txtOpis.setDocument(new StringDocument(45));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		// txtDatumZaduzenja
		txtDatumZaduzenja = SwingUtil.createSelectAllTextField(90, true);
		txtDatumZaduzenja.setDocument(new DateDocument());
		txtDatumZaduzenja.addFocusListener(new ProveraUnosaListener(this));
		// txtDatumValute
		txtDatumValute = SwingUtil.createSelectAllTextField(90, true);
		txtDatumValute.setDocument(new DateDocument());
		txtDatumValute.addFocusListener(new ProveraUnosaListener(this));
        // txtRadiFokusa
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		// txtUsluga
		txtUsluga = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtUsluga.setDocument(new NumberDocument(6));
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		// txtUslugaNatpis
		txtUslugaNatpis = SwingUtil.createReadOnlyTextField(200);
		// prikazuje natpis kad je upisana sifra
		txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga,
				txtUslugaNatpis, "USLUGA", "SIFRA", "NAZIV"));
		txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga,application,potvrda));
		// txtUslugaDo
		txtUslugaDo = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtUslugaDo.setDocument(new NumberDocument(6));
		txtUslugaDo.addFocusListener(new ProveraUnosaListener(this));
		// The end code writes into the same caption field as the start code, so the caption shows
		// whichever code was looked up last. unosIspravanDo checks both codes against this one
		// caption.
		txtUslugaDo.addFocusListener(new NazivPoKljucuListener(txtUslugaDo,
				txtUslugaNatpis, "USLUGA", "SIFRA", "NAZIV"));
        txtUslugaDo.addKeyListener(KeyListeners.browseUsluga(txtUslugaDo,application,potvrda));
		// txtPdvDN
		txtPdvDN = SwingUtil.createSelectAllTextField(30, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
		// txtKamata
		txtKamata = SwingUtil.createSelectAllTextField(30, true);
		txtKamata.setDocument(new DaNeDocument());
		txtKamata.addFocusListener(new ProveraUnosaListener(this));
		// txtRabvel
		txtRabvel = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 15);
		txtRabvel.setDocument(new NumberDocument(10, 2));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));
		// txtSaldoDo
		txtSaldoDo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 15);
		txtSaldoDo.setDocument(new NumberDocument(10, 2));
		txtSaldoDo.addFocusListener(new ProveraUnosaListener(this));
		// txtObracunato
		txtObracunato = SwingUtil.createReadOnlyTextField(97);
		// polja salda
		txtSaldovred = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSaldoporez = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSaldokamata = SwingUtil.createReadOnlyTextField(72, SwingConstants.RIGHT);
		txtSaldouk = SwingUtil.createReadOnlyTextField(116, SwingConstants.RIGHT);
	}
	
	protected void layoutComponentsSaldo(Container c) {
		JPanel row;
		JPanel grid;

		grid = this.createGridPane(1, 1);
		// prvi red
		row = this.createFlowPane();
		
		// The wide label pushes the totals under the value columns.
		row.add(SwingUtil.createJLabel("Saldo bez PDV-a:",450));
		row.add(txtSaldovred);
		row.add(SwingUtil.createJLabel("PDV:", 35));
		row.add(txtSaldoporez);
		row.add(SwingUtil.createJLabel("K:", 10));
		row.add(txtSaldokamata);
		row.add(SwingUtil.createJLabel("Ukupno:", 50));
		row.add(txtSaldouk);

		
		grid.add(row);
		c.add(grid);
	}
	
	protected void layoutComponentsUnos(Container c) {
		JPanel row;
		JPanel grid;
		
		// grid pane za vise redova
		grid = this.createGridPane(0, 2);
		
		// prvi red
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 70));
		row.add(this.txtSifras);
		row.add(this.txtSifrasNatpis);
		
		grid.add(row);
		
		// drugi red
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 70));
		row.add(this.txtGodina);
		
		grid.add(row);
		
		// treci red
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 70));
		row.add(this.txtVrprom);
		row.add(this.txtVrpromNatpis);
		
		grid.add(row);
		
		// cetvrti red
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Usluga:", 70));
		row.add(this.txtUsluga);
		row.add(SwingUtil.createJLabel("Usluga do:", 70));
		row.add(this.txtUslugaDo);
		row.add(this.txtUslugaNatpis);
		
		grid.add(row);
		
		// peti red
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 70));
		row.add(this.txtDatumZaduzenja);
		row.add(SwingUtil.createJLabel("Valuta:", 45));
		row.add(this.txtDatumValute);
		row.add(SwingUtil.createJLabel("Opis:", 35));
		row.add(this.txtOpis);

		grid.add(row);
        
        // sesti red
        if (opcijaFaktRabat) {
            row = this.createFlowPane();
            row.add(SwingUtil.createJLabel("Rabat %",70));
            row.add(this.txtRabvel);
            row.add(SwingUtil.createJLabel("za saldo do:",70));
            row.add(this.txtSaldoDo);

            grid.add(row);
        }
		
		// sedmi red
		row = this.createFlowPane();
		// Label widths change with the discount option, which keeps this row lined up with the
		// rows above it.
		row.add(SwingUtil.createJLabel("Pdv urač. u " + Nazivi.cijenu(true), opcijaFaktRabat ? 75 :90));
		row.add(this.txtPdvDN);
		row.add(SwingUtil.createJLabel("Kamata:", 50));
		row.add(this.txtKamata);
		// Placed after the interest field so that moving on from it reaches the field that
		// refreshes the view.
		row.add(this.txtRadiFokusa);
		row.add(SwingUtil.createJLabel("Zaduženo:", opcijaFaktRabat ?183: 165));
		row.add(this.txtObracunato);
		
		grid.add(row);
		
		c.add(grid);
	}
	
	//prvo sto se desava pri otvaranju prozora
	public void onShow() {

        // Parameter order must match the placeholders: warehouse ID, year, charge date, then the
        // optional service range.
        ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(this.sklaid));
		params.add(new Integer(this.godina));
		params.add(com.pellevex.util.Util.dateToSQLDate(this.datzaduzenja));
		// The service filter is added only when both ends are nonzero, and the same test adds the
		// BETWEEN clause below.
		if(this.usluga!=0 && this.uslugaDo!=0){
			params.add(Integer.valueOf(this.usluga));
			params.add(Integer.valueOf(this.uslugaDo));			
		}

		// Price and value come from the tax-included columns for rows stored with POR_U_CENI 'D',
		// so every row shows the amount the customer pays.
		String SQL_LIST = "SELECT FAKT.BRDOK,K.NAZIV KOMITENT,FAKT.OPIS,FAKT.KONTO, FAKT.JM,IF(FAKT.POR_U_CENI='D',FAKT.CENA_POR,FAKT.CENA)CENA,"
				+ "(FAKT.KOL)KOL,IF(FAKT.POR_U_CENI='D',FAKT.VRED_POR,FAKT.VRED)VRED  "
				+ " FROM fakt as FAKT left outer join komt AS K on FAKT.KOMTID = K.ID "
				+ " WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.DATUM = ? " +(this.usluga!=0&& this.uslugaDo!=0?" AND FAKT.USLUGA  between ? and ?  "  :"")
				+ " ORDER BY FAKT.BRDOK,FAKT.RBR ";

		this.mdlSpisak.setQuery(SQL_LIST, params);
		
		// Totals first; configureTable then relies on the columns that setQuery has just loaded.
		podesiSaldo();
		configureTable();
		
	}

	// konfiguracija tabele za prikaz stavki
	@Override
	protected void configureTable() {
		
		// Before the first query the model has no columns, and setting widths on missing columns
		// is skipped.
		if (this.mdlSpisak.getColumnCount() == 0) {
			return;
		}
		
		this.getTable().setModel(this.mdlSpisak);
		
		SwingUtil.setColumn(tblSpisak, "BRDOK", 45, 55, 65);
		SwingUtil.setColumn(tblSpisak, "KOMITENT", 180, 300, 350);
		SwingUtil.setColumn(tblSpisak, "OPIS", 180, 300, 350);
		SwingUtil.setColumn(tblSpisak, "KONTO", 60, 70, 80);
		SwingUtil.setColumn(tblSpisak, "JM", 25, 30, 35);
		SwingUtil.setColumn(tblSpisak, "KOL", 100, 120, 200);
		// The CENA header text comes from Nazivi.CIJENA(false) and is not the column name.
		SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 100, 120, 200);
		SwingUtil.setColumn(tblSpisak, "VRED", 100, 120, 200);
		
		super.configureTable();
	
	}
	
	/**
	 * Copies every input into its field. Blank or non-numeric number fields fall back to 0, and
	 * the date checks in unosIspravanDo treat a null date as missing.
	 */
	public void saEkrana() {
		
			this.datzaduzenja = Util.strToDate(this.txtDatumZaduzenja.getText().trim());
			this.valuta = Util.strToDate(this.txtDatumValute.getText().trim());
			this.usluga = NumberUtil.strToIntDef(this.txtUsluga.getText().trim(), 0);
			this.uslugaDo = NumberUtil.strToIntDef(this.txtUslugaDo.getText().trim(), 0);
			this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
			this.godina = NumberUtil.strToIntDef(this.txtGodina.getText().trim(), 0);
			this.rabvel = NumberUtil.strToDoubleDef(this.txtRabvel.getText().trim(), 0);
			this.saldoDo = NumberUtil.strToDoubleDef(this.txtSaldoDo.getText().trim(), 0);
			this.vrprom = this.txtVrprom.getText().trim();
			this.opis = this.txtOpis.getText().trim();
			this.kamata = this.txtKamata.getText().trim();
			// Only "D" counts as tax included. An empty field gives false here, and unosIspravanDo
			// may replace that with the warehouse type.
			this.por_u_ceni = "D".equals(this.txtPdvDN.getText().trim());
		}

    /**
     * Checks run in screen order, and when the passed control is reached the method returns true,
     * so only the fields before it are enforced. Several branches first fill that control with a
     * default, for example the company year or a type derived from the warehouse. A null control,
     * as upis passes, runs every check.
     */
    public boolean unosIspravanDo(Component control) {

        // Nothing comes before the warehouse code, so there is nothing to check.
        if (control == txtSifras) {
            return true;
        }
        // Re-reads the screen so that each check below sees the current text.
        saEkrana();
        // A nonzero code with an empty caption means the caption lookup found no SKLA row for it.
        if (this.sifras != 0
                && this.txtSifrasNatpis.getText().length() == 0) {
            SwingUtil
                    .prikaziNeispravanUnos(this,
                            "Ne postoji skladište pod tom šifrom");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Looks up the warehouse by company code and warehouse code. This fills sklaid and the
        // retail flag that later defaults and queries depend on.
        if(this.sifras!=0){
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", this.sifras);

            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            String oznaka = result? rs.getStringAtCol("OZNAKA") : "";
            this.sklaid = result ? rs.getIntAtCol("ID") : 0;
            this.sklaMaloprodaja = result ? rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M") : false;
            // While txtPdvDN is empty, por_u_ceni follows the warehouse type ('M' means tax
            // included). A value entered in txtPdvDN is kept as saEkrana read it.
            if (this.txtPdvDN.getText().trim().length() == 0) {
                this.por_u_ceni = this.sklaMaloprodaja;
            }
            // A warehouse marked OZNAKA "C" is reported as not existing unless
            // Procedure.ovlascenje is 4.
            if (oznaka.equalsIgnoreCase("C")
                    && Procedure.ovlascenje != 4) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Ne postoji skladište pod tom šifrom");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        // Fills the year with the company year whenever this control is passed.
        if (control == txtGodina) {
            txtGodina.setText(Procedure.godina_preduzeca + "");
            return true;
        }
		// A year of 0 covers both an empty and an unparseable entry.
		if(godina==0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite godinu.");
			SwingUtil.setFocusTo(txtGodina, true);	
			return false;
		}
		
		// The warehouse must exist. Its OZNAKA then gives the default type: "A" gives "KA", and
		// anything else gives "IF".
		if (control == txtVrprom) {

            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", this.sifras);

            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
            // sklaid is assigned here and in the warehouse check above, so upis, brisanje, onShow
            // and podesiSaldo use the warehouse entered now.
            this.sklaid = result ? rs.getIntAtCol("ID") : 0;
			if (!result
                    || (Procedure.ovlascenje != 4 && oznaka
                            .equalsIgnoreCase("C"))) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			} else {
                this.txtVrprom.setText(oznaka.equalsIgnoreCase("A")?"KA":"IF");

                return true;
            }

		}
		if (this.vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu "+ Nazivi.promjene(false)+".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		// An empty caption means the typed type was not found in VRSTA.
		if (this.txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+ Nazivi.promjene(false)+" IF,KA !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (control == txtUsluga) {
			return true;
		}
		// Only the start code is checked here, through the caption the two code fields share.
		if (this.usluga!=0
				&& this.txtUslugaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru usluge!");
			SwingUtil.setFocusTo(txtUsluga, true);
			return false;
		}
		
		// Fills the end code with the start code, so 120 gives the one-service range 120–120.
		if (control == txtUslugaDo) {
			txtUslugaDo.setText(this.usluga +"");
			return true;
		}
		if (this.uslugaDo!=0
				&& this.txtUslugaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru usluge!");
			SwingUtil.setFocusTo(txtUslugaDo, true);
			return false;
		}
		// A start code without an end code is rejected. An end code without a start code passes,
		// and the range filters in brisanje, upis and podesiSaldo then run from 0 up to uslugaDo.
		if (this.usluga!=0 && this.uslugaDo == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru usluge!");
			SwingUtil.setFocusTo(txtUslugaDo, true);
			return false;
		}
		if (control == txtDatumZaduzenja) {
			return true;
		}
		// The charge date must parse and must not fall before a fixed cutoff date; the valuta
		// check below uses the same rule.
		if (this.datzaduzenja == null
				|| this.datzaduzenja.before(Util.strToDate("15.05.2008"))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum zaduženja.");
			SwingUtil.setFocusTo(txtDatumZaduzenja, true);
			return false;
		}
		
		if (control == txtDatumValute) {
			return true;
		}
		if (this.valuta == null
				|| this.valuta.before(Util.strToDate("15.05.2008"))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum valute.");
			SwingUtil.setFocusTo(txtDatumValute, true);
			return false;
		}
		
		// Description, discount and balance limit have no checks of their own.
		if (control == txtOpis) {
			return true;
		}
		if (control == txtRabvel) {
			return true;
		}
		if (control == txtSaldoDo) {
			return true;
		}
		
		// Fills the tax flag from the warehouse type: "D" for a retail ("M") warehouse, otherwise
		// "N".
		if (control == txtPdvDN) {
            if (this.sklaMaloprodaja) {
                txtPdvDN.setText("D");
            } else {
                txtPdvDN.setText("N");
            }
			return true;
		}
		if (control == txtKamata) {
			txtKamata.setText("N");
			return true;
		}
        // Reloads the listing and totals with the values just checked, then moves focus to the
        // first added button.
        if (control == txtRadiFokusa) {
            onShow();
            SwingUtil.setFocusTo(super.pnlButtons.getComponent(0), true);
            return true;
        }
		return true;
	}
	
	public void printPressed(Component aControl) {	
		boolean st = true;
		// The print form opens only after the fields up to this control pass. It receives the
		// warehouse code sifras, not the row ID.
		if(!unosIspravanDo(aControl)) return;
		if(st) {
		StampaRacuna form = new StampaRacuna(application, this.sifras);
		application.showFrame(form);
		return;
	}
		else{
		String izbor = " ";
		String report = " ";
		IzborDialog id = new IzborDialog(
				application.getMainFrame(),"Štampa zaduženja - pojedinačno",
				"Štampa zaduženja - grupno");
		if(id.execute()) {
		izbor = id.izabranaOpcija();
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
		paramsMap
		.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca",
				Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
		ArrayList<Object> params = new ArrayList<Object>();

			if (izbor
					.equalsIgnoreCase("Štampa zaduženja - grupno")) {
				report = "ObracunZaduzenja";
				params.add(com.pellevex.util.Util.dateToSQLDate(this.datzaduzenja));
				if(this.usluga!=0 && this.uslugaDo!=0){
					params.add(Integer.valueOf(this.usluga));
					params.add(Integer.valueOf(this.uslugaDo));			
				}

				StampaDialog sd = new StampaDialog(
						application.getMainFrame(), report, izbor);
				if (!sd.execute())
					return;
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				String SQL_LIST = "SELECT FAKT.BRDOK,K.NAZIV KOMITENT,FAKT.OPIS,FAKT.KONTO, FAKT.JM,IF(FAKT.POR_U_CENI='D',FAKT.CENA_POR,FAKT.CENA)CENA,"
						+ "(FAKT.KOL)KOL,IF(FAKT.POR_U_CENI='D',FAKT.VRED_POR,FAKT.VRED)VRED  "
						+ " FROM fakt AS FAKT LEFT OUTER JOIN komt AS K ON FAKT.KOMTID = K.ID WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.DATUM = ? " +(this.usluga!=0&& this.uslugaDo!=0?" AND FAKT.USLUGA  between ? and ?  "  :"")
						+ " ORDER BY FAKT.BRDOK,FAKT.RBR ";
				new PokreniReport(report,  SQL_LIST, params, paramsMap, application,
						sd.naStampac, sd.stampacOpciono);
				SwingUtil.setFocusTo(txtDatumZaduzenja, true);
				return;
			
			}

		}
	}

	}
	@Override
	public boolean citanjeStavke() {
		// nemamo stavki
		return true;
	}
	@Override
	public boolean citanjeTab2() {
		// nemamo tab 2
		return true;
	}
	@Override
	protected JPanel createContent() {
		//nemamo tab 2
		return super.createContent();
	}
	
	@Override
		public void naEkranStavku() {
		// nemamo stavki
		
	}
	@Override
		public void naEkranTab2() {
		// nemamo tab 2
		
	}
	/**
	 * Deletes the whole generated batch, meaning every fakt row for this warehouse, year and date,
	 * narrowed to the service range when an end code is set.
	 */
	@Override
	public boolean brisanje() {
		// nemamo pojedinacno brisanje
		this.dodajUslov("SKLAID", this.sklaid);
		this.dodajUslov("GODINA", this.godina);
		this.dodajUslov("DATUM", com.pellevex.util.Util.dateToSQLDate(this.datzaduzenja));
		if(this.uslugaDo!=0){
		this.dodajUslov("USLUGA>=", this.usluga);
		this.dodajUslov("USLUGA<=", this.uslugaDo);
		}
		return deleteTab("fakt");
	}
	/**
	 * Always reports that no record was read.
	 */
	@Override
	public boolean citanje() {
		// nemamo tab 2
		return false;
	}
	@Override
	public void naEkran() {
		// nemamo tab 2
		
	}
	@Override
	public boolean upis() {
		// Re-reads the screen and runs every check, because this can be reached from a button
		// without passing through the fields.
		saEkrana();
		if (!unosIspravanDo(null)) {
			return false;
		}
		// Rows already shown mean that a batch exists; upis will delete and rebuild it, so the
		// user must confirm first.
		if(mdlSpisak.getRowCount()!=0){
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite ponoviti zaduženje?");
			if (!potvrda) {
				SwingUtil.setFocusTo(txtDatumZaduzenja, true);
				return false;
				}
		}
        // With fiscal ESIR, every contracted customer of the warehouse whose IDENTBROJ is exactly
        // empty is listed in a report. Generation then stops before any fakt row is deleted.
        if(fisk_ESIR){
            ArrayList<Object> params_jib = new ArrayList<Object>();
            params_jib.add(Integer.valueOf(sklaid));
            //jib za sve komitente
            String sql_provjeraJib = "SELECT K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT "
                    + " FROM komtusluga AS KU "
                    + " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
                    + " WHERE KU.SKLAID=? AND K.IDENTBROJ=''  ORDER BY K.SIFRA";
            CursorTableModel c_provjeraJib = com.pellevex.fakturisanje.db.DataCollector
                    .vratiKursorZa(sql_provjeraJib, params_jib);
            if(!c_provjeraJib.isEmpty()){
                new PokreniReport(
                        "IzvKomitentiBezJiba", c_provjeraJib, null,
                        application, false, false);
                return false;
            }
        }
		// Removes the rows of the batch being regenerated, using the same key and range as
		// brisanje.
		this.dodajUslov("SKLAID", this.sklaid);
		this.dodajUslov("GODINA", this.godina);
		this.dodajUslov("DATUM", com.pellevex.util.Util.dateToSQLDate(this.datzaduzenja));
		if(this.uslugaDo!=0){
		this.dodajUslov("USLUGA>=", this.usluga);
		this.dodajUslov("USLUGA<=", this.uslugaDo);
		}
		deleteTab("fakt");
        // With the fiscal option on, the flag stays true only for warehouses with OZNAKA "F", "O",
        // "P" or empty. It later rounds tax to 4 decimals instead of 2 and the unit prices without
        // discount mode to 2 decimals instead of 3.
        boolean opcKasaFiskal = Opcija
                .ukljuceno(Opcija.FISKALNA_KASA);
        if (opcKasaFiskal) {
            this.dodajUslov("ID", sklaid);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            String sklaOznaka = result ? rs.getStringAtCol("OZNAKA")
                    : "";
            if (!sklaOznaka.equalsIgnoreCase("F")
                    && !sklaOznaka.equalsIgnoreCase("")
                    && !sklaOznaka.equalsIgnoreCase("O")
                    && !sklaOznaka.equalsIgnoreCase("P")) {
                opcKasaFiskal = false;
            }
        }
		int brdok = 0;

		// The next document number is the highest BRDOK for the warehouse and year plus one, or 1
		// if there is none. For example, a highest BRDOK of 57 gives 58. It is read after the
		// delete, so numbers freed by the deleted batch can be used again.
		this.dodajUslov("SKLAID", this.sklaid);
		this.dodajUslov("GODINA", this.godina);

		CursorTableModel c_maxbrdok = findCol("fakt", "MAX(BRDOK) AS BRDOK");
		boolean result = !c_maxbrdok.isEmpty();
		brdok = result?c_maxbrdok.getIntAtCol("BRDOK")+1:1;
        SystemOut.println("ffffffffffffffffffffffffff "+fisk_ESIR);

		// The first placeholder belongs to the SALDO subquery (company code), the next is the
		// warehouse ID, and the last two are the optional range.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		params.add(Integer.valueOf(sklaid));
		if(this.uslugaDo!=0){
			params.add(Integer.valueOf(usluga));
			params.add(Integer.valueOf(uslugaDo));
		}
		// One row per contract of a customer with UG=0, with the service price, tax percent and
		// account. SALDO is the customer's debit minus credit on accounts linked to the warehouse
		// through veza1 with KOMT='D'. Sorting by place, address and customer code keeps each
		// customer's rows next to each other, which the grouped numbering needs.
		String sql_korstanj= "SELECT  U.NAZIV OPIS,U.SIFRA USLUGA,K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, "
        + " K.ID KOMTID,KO.KONTO,K.ULICAID,U.JM,KU.KOL,K.IDENTBROJ, "
        + " U.CENA CENA,U.POREZID,PO.PROCENAT,KU.OPIS UGOVOR,(SELECT ((SUM(DUGUJE-POTRAZ))) "
        + " FROM nal AS N "
        + " WHERE N.SIFRA = ? AND N.KOMTID= KU.KOMTID "
        + " AND N.KONTID IN(SELECT DISTINCT KONTOID FROM veza1 V1 WHERE V1.SKLAID=KU.SKLAID AND V1.KOMT='D') "
        + " GROUP BY N.KOMTID)SALDO" + (opcijaFaktRabat? ", U.AUTORABAT" : "")+ (Dodatak.standardAgencija() ? ", U.MJESTOTROSKAID " : "")
                + " FROM komtusluga AS KU "
                + " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
                + " LEFT OUTER JOIN usluga AS U ON KU.USLUGA=U.SIFRA"
                + " LEFT OUTER JOIN porez AS PO ON U.POREZID=PO.ID"
                + " LEFT OUTER JOIN kont AS KO ON U.KONTID=KO.ID"
                + " WHERE KU.SKLAID=? AND K.UG=0"
                + ((uslugaDo!=0) ? " and (KU.USLUGA  BETWEEN ? AND ?) ": "")
                + " ORDER BY K.MESTO,0+K.ADRESA,K.ADRESA,K.SIFRA,KU.RBR";
		
		c_korstanj = DataCollector.vratiKursorZa(sql_korstanj, params);

	int par_komt = 0;
	int par_rbr = 1;
	
	
	// With 4 rows the progress reads 25 %, 50 %, 75 % and 100 %. With no rows the loop never runs,
	// so the division never runs.
	int brkol = c_korstanj.getRowCount();
	for (int i = 0; i < c_korstanj.getRowCount(); i++) {
		txtObracunato.setText(((i + 1) * 100 / brkol) + " %");

        // Each row reads its customer's tax ID for KUPACID.
        if(fisk_ESIR){
            this.dodajUslov("ID", c_korstanj.getIntAtCol(i, "KOMTID"));
            CursorTableModel rs = readTab("komt");
            kupacID = !rs.isEmpty() ?  rs.getStringAtCol("IDENTBROJ") : "";
        }
		// Grouped mode starts a new document only when KOMTID changes. Before the number goes up,
		// interest is added to the previous customer's document. For KOMTID 5, 5, 8 starting at
		// 58, the rows become 58/1 and 58/2, then interest for customer 5 goes on 58, and customer
		// 8 gets 59/1.
		if (zaduzenjesvi){
			if (par_komt!=c_korstanj.getIntAtCol(i, "KOMTID")) {
			if(kamata.equalsIgnoreCase("D")&& par_komt!=0) {
			obracunKamata(par_komt,brdok);
		}
		// The first row keeps the number found from the maximum; only later changes increase it.
		if (i>0)brdok++;
			par_rbr = 1;
			par_komt = c_korstanj.getIntAtCol(i, "KOMTID");
            SystemOut.println("brdok---"+brdok);
            SystemOut.println("par_rbr---"+par_rbr);
			}
			else
			par_rbr++;
		}
		else
		if (c_korstanj.getDoubleAtCol(i, "CENA")!=0.0 && c_korstanj.getDoubleAtCol(i, "KOL")!=0.0){
		if (i>0)brdok++;
		par_rbr = 1;
		}
		else par_rbr++;
			
		// Key of the row to insert: warehouse, year, document number and line number.
		this.dodajUslov("SKLAID", sklaid);
		this.dodajUslov("GODINA", godina);
		this.dodajUslov("BRDOK", brdok);
		this.dodajUslov("RBR", par_rbr);
		this.dodajUpis("KOMTID", c_korstanj.getIntAtCol(i, "KOMTID"));
		this.dodajUpis("DATUM", datzaduzenja);
		this.dodajUpis("VALUTA", valuta);
		// Service period start is the first day of the charge date's month. Date.getMonth is
		// zero-based and getYear counts from 1900, which is why 1 and 1900 are added.
		this.dodajUpis("DATISP_OD", com.pellevex.util.Util.strToDate("01." + TextUtil.padLeft(datzaduzenja.getMonth()+1+"",2,"0")+"."+ (datzaduzenja.getYear()+1900)));
		// Service period end is the day that Procedure.SetBrojDana returns for the charge date, in
		// the same month and year.
		this.dodajUpis("DATISP_DO", com.pellevex.util.Util.strToDate(Procedure.SetBrojDana(datzaduzenja)+"."+ TextUtil.padLeft(datzaduzenja.getMonth()+1+"",2,"0")+"."+ (datzaduzenja.getYear()+1900)));
		// Rows without a price or quantity are stored with service code 0.
		this.dodajUpis("USLUGA", (c_korstanj.getDoubleAtCol(i, "CENA")!=0.0 && c_korstanj.getDoubleAtCol(i, "KOL")!=0.0) ?c_korstanj.getIntAtCol(i, "USLUGA"):0);
		// The text is the service name, then the user's description for priced rows only, then a
		// contract reference when UGOVOR is not empty.
		this.dodajUpis("OPIS", c_korstanj.getStringAtCol(i, "OPIS") +" "+ ((c_korstanj.getDoubleAtCol(i, "CENA")!=0.0 && c_korstanj.getDoubleAtCol(i, "KOL")!=0.0) ? this.opis : "")+ (c_korstanj.getStringAtCol(i, "UGOVOR").length()>0 ? " - Po Ugovoru br: "+ c_korstanj.getStringAtCol(i, "UGOVOR") : ""));
		this.dodajUpis("KONTO", c_korstanj.getIntAtCol(i, "KONTO"));
        if (Dodatak.standardAgencija()) {
            this.dodajUpis("MJESTOTROSKAID", c_korstanj.getStringAtCol(i, "MJESTOTROSKAID"));
        }
		this.dodajUpis("JM", c_korstanj.getStringAtCol(i, "JM"));
		this.dodajUpis("KOL", c_korstanj.getDoubleAtCol(i, "KOL"));
		this.dodajUpis("POREZID", c_korstanj.getIntAtCol(i, "POREZID"));

        this.dodajUpis("RABVEL", rabvel);
        // Line value is quantity times list price rounded to 2 decimals, for example 3 × 12.50 =
        // 37.50.
        double vred = NumberUtil.round(c_korstanj.getDoubleAtCol(i, "KOL") * c_korstanj.getDoubleAtCol(i, "CENA"),2);
        // The discount is 0 when rabvel is 0, when the service is not AUTORABAT, or when the
        // customer's SALDO is above saldoDo; otherwise 37.50 at 10 % gives 3.75. With the option
        // off, rabvel is 0, so the short-circuit never reads the AUTORABAT column that the query
        // then leaves out.
        double iznosrab = ((rabvel == 0)||(!c_korstanj.getBoolEunAtCol(i, "AUTORABAT")) || ( c_korstanj.getDoubleAtCol(i, "SALDO") > saldoDo)) ? 0 : NumberUtil.round(vred * rabvel / 100,2);
        SystemOut.println("rabvel----"+rabvel);
        SystemOut.println("saldoDo----"+saldoDo);
        SystemOut.println("SALDO----"+c_korstanj.getDoubleAtCol(i, "SALDO"));
        // Tax comes from the value after discount. When the price includes tax it is taken out:
        // 117.00 at 17 % gives 117 × 17 / 117 = 17.00. Otherwise it is added on: 100.00 at 17 %
        // gives 17.00. The tiny addend lifts values that sit just under a rounding step.
        double iznospor = NumberUtil.round(((por_u_ceni) ? ((vred  - iznosrab) * c_korstanj.getDoubleAtCol(i, "PROCENAT") / (100 + c_korstanj.getDoubleAtCol(i, "PROCENAT")) + 0.00000001) : ((vred  - iznosrab) * c_korstanj.getDoubleAtCol(i, "PROCENAT")/ 100)) + 0.00000001, (opcKasaFiskal) ? 4 :2);
        this.dodajUpis("IZNOSPOR", iznospor);
        this.dodajUpis("POR_U_CENI", por_u_ceni ? "D" : "N");

        // Discount mode: with tax included, VRED is the net after discount and tax. Otherwise VRED
        // is the discounted value, and CENA_POR and VRED_POR add the tax.
        if (opcijaFaktRabat) {
            if (por_u_ceni) {
                this.dodajUpis("VRED", vred - iznosrab - iznospor);
                this.dodajUpis("CENA",c_korstanj.getDoubleAtCol(i, "KOL") != 0.0 ? vred / c_korstanj.getDoubleAtCol(i, "KOL") : 0);
                this.dodajUpis("CENA_POR",c_korstanj.getDoubleAtCol(i, "CENA"));
                this.dodajUpis("VRED_POR", vred - iznosrab);
                this.dodajUpis("IZNOSRAB", iznosrab);
            } else {
                this.dodajUpis("VRED", vred - iznosrab);
                this.dodajUpis("CENA",c_korstanj.getDoubleAtCol(i, "CENA"));
                // The tax-inclusive unit price divides the undiscounted value plus tax by the
                // quantity; a zero quantity gives 0 so there is no division by zero.
                this.dodajUpis("CENA_POR",c_korstanj.getDoubleAtCol(i, "KOL") != 0.0 ? NumberUtil.round((vred+iznospor) / c_korstanj.getDoubleAtCol(i, "KOL"),3) : 0);
                this.dodajUpis("VRED_POR",NumberUtil.round(vred - iznosrab + iznospor,2));
                this.dodajUpis("IZNOSRAB", iznosrab);
            }
        } else {
            // Without discount mode, with tax included: 117.00 with 17.00 tax stores VRED 100.00
            // and VRED_POR 117.00. CENA is the value divided by quantity.
            if (por_u_ceni) {
                this.dodajUpis("VRED", NumberUtil.round(vred - (iznospor + 0.00000001),2));
                this.dodajUpis("CENA", c_korstanj.getDoubleAtCol(i, "KOL") != 0.0 ? NumberUtil.round(vred / c_korstanj.getDoubleAtCol(i, "KOL"),(opcKasaFiskal) ? 2 :3) : 0);
                this.dodajUpis("CENA_POR", c_korstanj.getDoubleAtCol(i, "CENA"));
                this.dodajUpis("VRED_POR", vred);
            } else {
                // When the price excludes tax, the list price and value are stored as they are,
                // and the tax-inclusive figures add IZNOSPOR.
                this.dodajUpis("VRED", vred);
                this.dodajUpis("CENA", c_korstanj.getDoubleAtCol(i, "CENA"));
                this.dodajUpis("CENA_POR",c_korstanj.getDoubleAtCol(i, "KOL") != 0.0 ? NumberUtil.round((vred+iznospor) / c_korstanj.getDoubleAtCol(i, "KOL"),(opcKasaFiskal) ? 2 :3) : 0);
                this.dodajUpis("VRED_POR",NumberUtil.round(vred + iznospor,2));
            }
        }
        SystemOut.println("ddddddddddddddd "+kupacID);
        // ESIR rows also carry the buyer's tax ID and the fixed KUPAC_TIP 10.
        if (fisk_ESIR) {
            SystemOut.println("ddddddddddddddd2 "+kupacID);
            this.dodajUpis("KUPACID", kupacID);
            this.dodajUpis("KUPAC_TIP", 10);
        }
		result = insertTab("fakt");
	}
	// After the loop, interest for the last customer tracked in par_komt is added to the last
	// document number.
	if(kamata.equalsIgnoreCase("D")) {
		obracunKamata(par_komt,brdok);
		
	}
		return true;
		
		
	}

	/**
	 * Reloads the listing and totals for the current filter, clears the found flag, and returns
	 * entry to the charge date.
	 */
	public void posleUspeleAkcije() {
        onShow();
		this.slogPronadjen = false;
		this.naEkran();
		SwingUtil.setFocusTo(txtDatumZaduzenja, true);
	}

	@Override
	public void deletePressed(Component control) {
		// The fields up to the control must pass before the user is asked to confirm deleting the
		// batch.
		saEkrana();
		if (!unosIspravanDo(control)) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Zaduženje");
		if (!potvrda)
			return;
		super.deletePressed(control);
		SwingUtil.setFocusTo(txtDatumZaduzenja, true);
	}
	@Override
	public void printPressed(Component control,String name,String report) {
		// Generation runs from here: the report name picks grouped or per-row numbering. The
		// refresh and the base print follow whatever upis returns, so the listing reloads even
		// when upis stopped early.
		this.zaduzenjesvi = report.equalsIgnoreCase("Zaduženje zbirno")? true : false;
		upis();
		posleUspeleAkcije();
		super.printPressed(control, name, report);
	}
	@Override
	public void podesiSaldo() {
	// Parameters follow the same filter as brisanje: warehouse ID, year, date, and the range when
	// an end code is set.
	ArrayList<Object> paramssaldo = new ArrayList<Object>();
	paramssaldo.add(new Integer(this.sklaid));
	paramssaldo.add(new Integer(this.godina));
	paramssaldo.add(com.pellevex.util.Util.dateToSQLDate(this.datzaduzenja));
	if (this.uslugaDo!=0) {
		paramssaldo.add(Integer.valueOf(this.usluga));
		paramssaldo.add(Integer.valueOf(this.uslugaDo));
		}

// Totals cover net value, tax, and value plus tax; a KAMATA total is added only when
// Dodatak.komunalac_bn() is true.
String SQL_SALDO = "select  SUM(FAKT.VRED) as SALDOVRED, SUM(FAKT.IZNOSPOR) as SALDOPOREZ,SUM(FAKT.VRED+FAKT.IZNOSPOR) as SALDOUK "
		+ (Dodatak.komunalac_bn() ? ",sum(FAKT.KAMATA) AS KAMATA ": "")  + " FROM fakt as FAKT "
		+ " WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.DATUM = ? " +(this.uslugaDo!=0?"AND (FAKT.USLUGA  BETWEEN ? AND ?)  "  :"");
		
		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
		Boolean result = !rs.isEmpty();
		// If the query returns no row, the fields show 0.
		this.txtSaldovred.setText((result == true ? rs.getDoubleAtCol("SALDOVRED") : 0) + "");
		this.txtSaldoporez.setText((result == true ? rs.getDoubleAtCol("SALDOPOREZ") : 0)+ "");
		this.txtSaldokamata.setText((result == true && Dodatak.komunalac_bn() ? rs.getDoubleAtCol("KAMATA") : 0)+"");
		this.txtSaldouk.setText((result == true ? rs.getDoubleAtCol("SALDOUK") : 0)+"");
		super.podesiSaldo();
	}
	/**
	 * Computes interest on the customer's ledger card up to the charge date and writes it onto the
	 * first line of document aDok.
	 */
	public void obracunKamata(int aKomtid,int aDok) {
        int aKontid = 0;
        this.dodajUslov("ID", aKomtid);
        CursorTableModel rs = readTab("komt");

        // Customer type: 3 for ENTITET "INO", 2 for PDV "N", otherwise 1; INDIKATOR "P" changes it
        // to 9. A missing customer gives 0 and ends the method.
        int tip  = !rs.isEmpty() ? (rs.getStringAtCol("ENTITET").equalsIgnoreCase("INO") ? 3: (rs.getStringAtCol("PDV").equalsIgnoreCase("N") ? 2: 1)) : 0;
        if(rs.getStringAtCol("INDIKATOR").equalsIgnoreCase("P"))tip=9;
        if(tip==0) return;	
        // Finds the customer account linked to this warehouse for type IF with the computed type,
        // matching ENTITET except for type 9; without one no interest is computed.
        this.dodajUslov("SKLAID", this.sklaid);
        this.dodajUslov("VRPROM", "IF");
        this.dodajUslov("PRSID", 0);
        this.dodajUslov("TIP", tip);
        this.dodajUslov("KOMT","D");
        if(tip!=9)this.dodajUslov("ENTITET", rs.getStringAtCol("ENTITET"));
        rs = findCol("veza1", "KONTOID");
        aKontid = !rs.isEmpty() ? rs.getIntAtCol("KONTOID"):0;
        if(aKontid==0) return;
        double kamata = 0;
        //dohvat kursora i izracunavanje kamate
        ArrayList<Object> params = new ArrayList<Object>();
        // Parameter order: customer for the ledger part, charge date for the valuta filter,
        // customer for the rate join, the optional year, then the charge date as the last rate
        // start.
        params = new ArrayList<Object>();
        params.add(Integer.valueOf(aKomtid));
        params.add(this.datzaduzenja);
        params.add(Integer.valueOf(aKomtid));
        if(Opcije.viseGodina) params.add(Integer.valueOf(this.godina));
        params.add(com.pellevex.util.Util.dateToSQLDate(this.datzaduzenja));
        // Joins the customer's postings on the account (INDIKATOR 1) with the interest-rate rows
        // (INDIKATOR 0). It sorts by date and then indicator, so a rate that starts on a posting
        // date is applied before that date's postings. KNJIGA 'K' rows add nothing to SALDO and
        // report their DUGUJE as KAMATA unless VRSTA is 1. Zero expressions fill the other columns
        // so that both parts of the union line up.
        String sql_kartica = "SELECT KOMTID,"
                + "DATE(if(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA<N.DATD,N.DATD,N.VALUTA)))VALUTA,"
                + "1 INDIKATOR,"
                + "if(KNJIGA<>'K',DUGUJE,DUGUJE-DUGUJE) DUGUJE,"
                + "IF(KNJIGA<>'K',POTRAZ,POTRAZ-POTRAZ)POTRAZ,"
                + "if(KNJIGA='K' AND N.VRSTA<>1,DUGUJE,DUGUJE-DUGUJE)KAMATA,"
                + "(DUGUJE-DUGUJE) STOPA,"
                + "if(KNJIGA<>'K',DUGUJE-POTRAZ,DUGUJE-DUGUJE) as SALDO,"
                + "(KOMTID-KOMTID) as BR_DANA,"
                + "(DUGUJE-POTRAZ)PR_SALDO "
                + " FROM nal AS N WHERE KOMTID=? AND KONTID ="+aKontid+" AND DATE(if(N.VALUTA<N.DATD,N.DATD,N.VALUTA))<=? "
                + " UNION ALL "
                + "SELECT K.ID KOMTID,DATUMOD VALUTA,0 INDIKATOR,(STOPA-STOPA) DUGUJE,(STOPA-STOPA)POTRAZ,"
                + "(STOPA-STOPA)KAMATA,STOPA,"
                + "(STOPA-STOPA) as SALDO,(RBR-RBR) as BR_DANA,(STOPA-STOPA) as PR_SALDO "
                + "FROM kamatne_stope AS N "
                + "left outer join komt K on ?=K.ID  "
                + "left outer join mesto M on K.MESTO=M.SIFRA "
                + "left outer join ulica U on K.ULICAID=U.ID  "
                + "WHERE  "
                + ((Opcije.viseGodina) ? " N.GODINA=? AND " : "")
                + "N.DATUMOD<=? "
                + "order by 1,2,3 ";

        CursorTableModel ctm_kartica = com.pellevex.fakturisanje.db.DataCollector
                .vratiKursorZa(sql_kartica, params);
        double saldo_kartica = 0;
        double pr_saldo = 0;
        double stopaw = 0;
        // Walks the card in date order, turning SALDO into a running balance and carrying the last
        // positive rate forward. BR_DANA counts the days to the next row's date, or to the charge
        // date for the last row. Booked interest is subtracted, so 10.00 accrued less 4.00 already
        // booked leaves 6.00.
        for (int k = 0; k < ctm_kartica.getRowCount(); k++) {
            saldo_kartica += ctm_kartica.getDoubleAtCol(k, "SALDO");
            kamata -= ctm_kartica.getDoubleAtCol(k, "KAMATA");
            ctm_kartica.setValueAt(saldo_kartica, k, "SALDO");
            if (ctm_kartica.getDoubleAtCol(k, "STOPA") > 0)
                stopaw = ctm_kartica.getDoubleAtCol(k, "STOPA");

            ctm_kartica.setValueAt(stopaw, k, "STOPA");
            pr_saldo += ctm_kartica.getDoubleAtCol(k, "PR_SALDO");
            if (k < ctm_kartica.getRowCount() - 1)
                ctm_kartica.setValueAt(
                        com.pellevex.fakturisanje.db.Procedure
                                .brojDanaOdDo(ctm_kartica.getDateAtCol(k,
                                        "VALUTA"), ctm_kartica
                                        .getDateAtCol(k + 1, "VALUTA")), k,
                        "BR_DANA");
            else
                ctm_kartica.setValueAt(
                        com.pellevex.fakturisanje.db.Procedure
                                .brojDanaOdDo(ctm_kartica.getDateAtCol(k,
                                        "VALUTA"), this.datzaduzenja), k,
                        "BR_DANA");

            // Interest accrues only while the running balance is above zero.
            if (ctm_kartica.getDoubleAtCol(k, "SALDO") > 0) {
                // Outside version B the result is added to kamata, e.g. 1000 × 30 days × 12 / 36000
                // = 10.00. In version B it is added to kamata, e.g. 1000 × 30 × 0.05 / 100 = 15.00.
                if (!Opcije.verzija.equalsIgnoreCase("B"))
                    kamata += NumberUtil
                            .round(ctm_kartica.getDoubleAtCol(k, "SALDO")
                                    * ctm_kartica.getIntAtCol(k, "BR_DANA")
                                    * stopaw / 36000, 2);
                else
                    kamata += NumberUtil.round(ctm_kartica.getDoubleAtCol(k,
                            "SALDO")
                            * ctm_kartica.getIntAtCol(k, "BR_DANA")
                            * stopaw / 100, 2);
            }
        }
            // Finds the lowest line number of document aDok; if the document has no rows, nothing
            // is written.
            this.dodajUslov("SKLAID", sklaid);
            this.dodajUslov("GODINA", godina);
            this.dodajUslov("BRDOK", aDok);
        CursorTableModel ctm = findCol("fakt", "MIN(RBR)RBR");
        int rbrw = !ctm.isEmpty() ? ctm.getIntAtCol("RBR"):0;
            if(rbrw==0) return;
            // KAMATA and PR_SALDO are written under the key of that first line. PR_SALDO is the
            // card's total of DUGUJE minus POTRAZ, since the rate rows add 0.
            this.dodajUslov("SKLAID", sklaid);
            this.dodajUslov("GODINA", godina);
            this.dodajUslov("BRDOK", aDok);
            this.dodajUslov("RBR", rbrw);
           
            this.dodajUpis("KAMATA", kamata);
            this.dodajUpis("PR_SALDO", pr_saldo);
            insertTab("fakt");
}
}
