/*
 * Builds the KUF report screen: the user enters optional warehouse, partner and month codes, an
 * optional change type and a required date range. printPressed turns these into a filtered row
 * query and a matching totals query. unosIspravanDo copies the fields into the int, String and
 * Date state through saEkrana and checks them in screen order. printPressed then resolves the
 * entered codes to row IDs and builds one parameter list whose order matches the optional
 * placeholders of both SQL strings. It loads the rows into pom_kartica and writes eleven rounded
 * sums into the read-only fields under the table, and configureTable gives the loaded columns
 * captions and widths.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvKufaHr extends IzvjestajMrezaFrame {	
	private static final long serialVersionUID = 6247611319750472914L;

	// ULAZI
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Row ID resolved from the warehouse code in printPressed and unosIspravanDo; it is 0 when no
	 * skla row matches.
	 */
	private int sklaid = 0;
	/**
	 * Codes typed on screen, parsed by saEkrana; 0 leaves that filter and its parameter out of
	 * both queries.
	 */
	private int sifras = 0;
	private int sifram = 0;
	private int mesecid = 0;
	private int sifrak = 0;
	boolean opcija_pdv_po_posebnoj_semi = false;
	private int komtid = 0;
	/**
	 * Starts as an empty string or the constructor's argument, but saEkrana turns a blank field
	 * into null, and only null drops the VRSTA clause and its parameter.
	 */
	private String vrprom = "";
	/**
	 * printPressed calls getTime on both dates, so unosIspravanDo must have rejected null values
	 * first.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	JLabel lblOsamRedova;
	/**
	 * Totals fields, filled from the sum query in printPressed and laid out by
	 * layoutComponentsSaldo in the order of the table's amount columns.
	 */
	private JTextField txtSumOsnovica5;
	private JTextField txtSumOsnovica10;
	private JTextField txtSumOsnovica25;
	private JTextField txtSumIzn;
	private JTextField txtSumUk;
	private JTextField txtSumOdbitak5;
	private JTextField txtSumOdbitak10;
	private JTextField txtSumOdbitak25;
	private JTextField txtSumOdbitak5n;
	private JTextField txtSumOdbitak10n;
	private JTextField txtSumOdbitak25n;

	public IzvKufaHr(Application aApp) {
		super(aApp);
		setTitle("Izvjestaji KUF-a");
		// With this empty model, configureTable skips column setup until a query returns columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	public IzvKufaHr(Application aApp, String aVrsta) {
		super(aApp);
		setTitle("Izvjestaji KUF-a");
		vrprom = aVrsta;
		// txtVrprom already exists here, so initComponents has run inside super(aApp).
		txtVrprom.setText(vrprom);
		pack();
		// Field initializers run after the superclass constructor returns, which set this flag
		// back to false after initComponents had read it, so the option is read again.
		opcija_pdv_po_posebnoj_semi =  Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);		
	}

	@Override
	protected void initComponents() {
		opcija_pdv_po_posebnoj_semi =  Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
		txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// The name listener is given the caption field and the skla table with its SIFRA and NAZIV
		// columns; unosIspravanDo rejects a non-zero code whose caption stays empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifrak = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		txtSifram = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
		
		// Change type is text, looked up in vrsta by its VRSTA column rather than by SIFRA.
		txtVrprom = SwingUtil.createSelectAllTextField(25,true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(72,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(72,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtSumOsnovica5 = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
		txtSumOsnovica10 = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
		txtSumOsnovica25 = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
		txtSumIzn = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
		txtSumUk = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
		txtSumOdbitak5 = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
		txtSumOdbitak10 = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
		txtSumOdbitak25 = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
		txtSumOdbitak5n = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
		txtSumOdbitak10n = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
		txtSumOdbitak25n = SwingUtil.createReadOnlyTextField(70,20,11,SwingConstants.RIGHT,Color.black,UnosFrame.pozadina);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {		
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1,1);
		// The only action on this side; its report name KufHr is the value printPressed compares
		// to pick the ordering.
		content.add(createButton(new DoActionMreza(this,"Knjiga KUF-a","KufHr")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(java.awt.Component aControl, String aName, String aReport) {
		// When aControl is none of the filter fields, every check runs and the state is refreshed
		// through saEkrana; a failed check has already shown a message and moved focus.
		if (!unosIspravanDo(aControl)) return; //ispravljanje unosa

		String orderBy = " ";

		// mesec
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		
		// The month is filtered by company only when Opcije.mesecpred is set; no match gives
		// mesecid 0.
		dodajUslov("SIFRA", sifram);
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = !rs.isEmpty() ?  rs.getIntAtCol("ID") : 0;
		
		// skladiste
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// The warehouse lookup always filters by company and repeats the one in unosIspravanDo.
		dodajUslov("SIFRA", sifras);		
		rs = readTab("skla");		
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		// A new map on each print, so values from an earlier run do not carry over.
		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		// komitent
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ?  rs.getIntAtCol("ID") : 0;

		// procitaj
		ArrayList<Object> params = new ArrayList<Object>();
		// Order must follow the placeholders of sql and sqlSaldo: company, warehouse ID, partner
		// ID, month ID, change type, then both dates. For example, sifras=3, sifrak=0, sifram=5
		// and a blank type give [company, sklaid, mesecid, from, to].
		params.add(Procedure.sifra_preduzeca);
		
		// Each test uses the entered code, not the resolved ID, and is the same test that adds the
		// matching placeholder.
		if (sifras != 0)
			params.add(new Integer(sklaid));		
		
		if (sifrak != 0)
			params.add(new Integer(komtid));					
			
		if (sifram != 0)
			params.add(new Integer(mesecid));		
		
		if (vrprom != null)
			params.add(vrprom);		
	
		params.add(new com.pellevex.basetools.ui.Date(datumOd.getTime()));		
		params.add(new com.pellevex.basetools.ui.Date(datumDo.getTime()));
		
		// Only KufHr sets an ordering: by month code, then by KUF entry number.
		if (aReport.equalsIgnoreCase("KufHr")) {
			orderBy = "ME.SIFRA,KU.REDBROJ ";
		}		

		// @brojac is a MySQL user variable incremented per row, so RBR numbers the rows 1, 2, 3.
		// The 10 columns are aliased as 13, and configureTable uses those aliases. The outer joins
		// keep KUF rows that lack a partner, warehouse, place or month, and COALESCE puts a space
		// for a missing place.
		String sql = new StringBuilder()
		.append("SELECT @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN,KU.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, K.IDENTBROJ JIBKUPCA,")		
        .append("KU.IZNOSSAPDV,KU.OSNOVICA5,KU.OSNOVICA10 as OSNOVICA13 ,KU.OSNOVICA25, KU.ODBITAK5,KU.ODBITAK5_NEOP,KU.ODBITAK10 as ODBITAK13 ,KU.ODBITAK10_NEOP as ODBITAK13_NEOP,KU.ODBITAK25,KU.ODBITAK25_NEOP,KU.UKUPNO, K.PDV PDVDANE,") 	        
		.append("S.SIFRA SIFRAS,S.NAZIV, (COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC from kuf_hr as KU  LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID ")
		.append("LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA  LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID ")
		.append("where KU.SIFRAP = ? ")
		.append(sifras != 0 ? " and S.ID = ? " : "")
		.append(sifrak != 0 ? " and KU.KOMTID = ? " : "")
		.append(sifram != 0 ? " and KU.MESECID = ? " : "")
		.append(vrprom != null ? " AND KU.VRSTA = ? " : "")
		.append(" AND KU.DATUM between ? and ? ")
		.append(" order by  ")
        .append(orderBy)
		.toString();
		
		// Totals use the same filters as sql and share params, so the order of the optional
		// clauses must stay the same. Only skla is joined, because S.ID is the only filter that
		// needs a join.
		String sqlSaldo = new StringBuilder()
		.append("select sum(IZNOSSAPDV) AS SumIzn,sum(OSNOVICA5) AS SumOsn5, sum(OSNOVICA10) AS SumOsn10,")		
        .append("sum(OSNOVICA25)AS SumOsn25, sum(ODBITAK5) AS SumOdb5,sum(ODBITAK5_NEOP)AS SumOdb5n,sum(ODBITAK10)AS SumOdb10, ")		
		.append("sum(ODBITAK10_NEOP)AS SumOdb10n,sum(ODBITAK25)AS SumOdb25,sum(ODBITAK25_NEOP)AS SumOdb25n,sum(UKUPNO)AS SumUk  from kuf_hr as KI ")				
		.append("LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID ")
		.append("where KI.SIFRAP = ? ")
		.append(sifras != 0 ? " and S.ID = ? " : "")
		.append(sifrak != 0 ? " and KI.KOMTID = ? " : "")
		.append(sifram != 0 ? " and KI.MESECID = ? " : "")
		.append(vrprom != null ? " AND KI.VRSTA = ? " : "")
		.append(datumDo != null ? " AND KI.DATUM between ? and ? " : "")
		.toString();

		// The set statement is passed with sql so that numbering restarts at 1 on every print.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 " , sql, params);
		report = aReport;		
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);		
		// configureTable installs pom_kartica on the table, so the new cursor must already be
		// assigned here.
		configureTable();
		CursorTableModel pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);
		// Each total is rounded to two decimals before formatting, so 1234.567 becomes 1234.57; an
		// empty result shows 0.
		this.txtSumIzn.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumIzn"), 2) : 0).trim());
		this.txtSumOsnovica5.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOsn5"), 2) : 0).trim());
		this.txtSumOsnovica10.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOsn10"), 2) : 0).trim());
		this.txtSumOsnovica25.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOsn25"), 2) : 0).trim());
		this.txtSumOdbitak5.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb5"), 2) : 0).trim());
		this.txtSumOdbitak5n.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb5n"), 2) : 0).trim());
		this.txtSumOdbitak10.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb10"), 2) : 0).trim());
		this.txtSumOdbitak10n.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb10n"), 2) : 0).trim());
		this.txtSumOdbitak25.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb25"), 2) : 0).trim());
		this.txtSumOdbitak25n.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb25n"), 2) : 0).trim());
		this.txtSumUk.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumUk"), 2) : 0).trim());
		// Repaints the totals panel so the new texts show.
		panelS.repaint();
		
		// The report gets its data and parameters before the superclass print runs.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);		
	}
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
	
	JPanel row = createFlowPane();
	// The label and the eleven totals follow the amount columns of configureTable, from Iznos sa
	// PDV to Ukupno.
	row.add(createButton(new StampacAction(this,"Štampač",txtSifras)));
	lblOsamRedova = SwingUtil.createJLabel("Ukupno:",30,14,Color.red);
	row.add(lblOsamRedova);
	row.add(txtSumIzn);
	row.add(txtSumOsnovica5);
	row.add(txtSumOsnovica10);
	row.add(txtSumOsnovica25);
	row.add(txtSumOdbitak5);
	row.add(txtSumOdbitak5n);
	row.add(txtSumOdbitak10);
	row.add(txtSumOdbitak10n);
	row.add(txtSumOdbitak25);
	row.add(txtSumOdbitak25n);	
	row.add(txtSumUk);	
	lblOsamRedova.setVisible(true);
	aContainer.add(row);
		
	}
	@Override
	protected void configureTable() {
		// Skipped while the cursor has no columns, as with the first constructor's empty model;
		// super.configureTable runs either way.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);			
			// Row height is scaled by Procedure.fh; for example, (int)(25 * 1.2) gives 30.
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			SwingUtil.setColumn(getTable(), "RBR", "Rbr", 20, 30,150);
			SwingUtil.setColumn(getTable(), "REDBROJ", "Broj", 20, 70,250);
			SwingUtil.setColumn(getTable(), "RACUN", "Račun", 30, 80,250);
			SwingUtil.setColumn(getTable(), "DATUM", "Datum", 40, 70,250);			
			SwingUtil.setColumn(getTable(), "SIFRAK", "ŠifraK", 20, 30,250);
			// These columns get all-zero sizes and no caption, yet stay in the model that
			// PripremiReport receives.
			SwingUtil.setColumn(getTable(), "KOMT_NAZ", 0, 0, 0);	
			SwingUtil.setColumn(getTable(), "JIBKUPCA", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "IZNOSSAPDV", "Iznos sa PDV", 50, 80,300);
			SwingUtil.setColumn(getTable(), "OSNOVICA5", "Osnovica5", 50, 80,300);
			SwingUtil.setColumn(getTable(), "OSNOVICA13", "Osnovica13", 50, 80,300);
			SwingUtil.setColumn(getTable(), "OSNOVICA25", "Osnovica25", 50, 80,300);
			SwingUtil.setColumn(getTable(), "ODBITAK5", "Odbitak5", 50, 80,300);
			SwingUtil.setColumn(getTable(), "ODBITAK5_NEOP", "Odbitak5_neop", 50, 80,300);
			SwingUtil.setColumn(getTable(), "ODBITAK13", "Odbitak13", 50, 80,300);
			SwingUtil.setColumn(getTable(), "ODBITAK13_NEOP", "Odbitak13_neop", 50, 80,300);
			SwingUtil.setColumn(getTable(), "ODBITAK25", "Odbitak25", 50, 80,300);
			SwingUtil.setColumn(getTable(), "ODBITAK25_NEOP", "Odbitak25_neop", 50, 80,300);			
			SwingUtil.setColumn(getTable(), "UKUPNO", "Ukupno", 40, 80,250);
			SwingUtil.setColumn(getTable(), "PDVDANE", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "NAZIV", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "MESTO", 0, 0, 0);	
			SwingUtil.setColumn(getTable(), "PDVBROJ", 0, 0, 0);	
			SwingUtil.setColumn(getTable(), "MESEC", 0, 0, 0);	
		}
		super.configureTable();
	}
	
	public void saEkrana() {
		// Blank or non-numeric codes become 0, which means no filter.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order and return true once aControl is reached, so for a given
		// field only the fields above it are checked; txtSifras returns before saEkrana runs.
		if (aControl == txtSifras) return true;		
		saEkrana();
		// A non-zero code with an empty caption means the name lookup found no row.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// sklaid is resolved here as well, once the warehouse code has passed its check.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);		
		CursorTableModel rs = readTab("skla");		
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		
		if (aControl == txtSifrak) return true;		
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}		
		if (aControl == txtSifram) return true;
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		 
		// The change type has no check of its own.
		if (aControl == txtVrprom) return true;
		
		if (aControl == txtDatumOd) return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal dates pass; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
		
	@Override
	protected void layoutComponentsCenter(Container aContainer) {
	
			// One row for each filter, in the same order as the checks in unosIspravanDo.
			JPanel content = createGridPane(5, 1);

			// skladiste
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Skladište:", 92));
			row.add(txtSifras);
			row.add(txtSifrasNatpis);
			content.add(row);

			// komitent
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Komitent:", 92));
			row.add(txtSifrak);
			row.add(txtSifrakNatpis);
			content.add(row);

			// mjesec
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Mjesec:", 92));
			row.add(txtSifram);
			row.add(txtSiframNatpis);
			content.add(row);

			// vrsta
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
			row.add(txtVrprom);
			row.add(txtVrpromNatpis);
			content.add(row);

			// datum
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum od:", 92));
			row.add(txtDatumOd);
			row.add(SwingUtil.createJLabel("do :"));
			row.add(txtDatumDo);
			content.add(row);

			// vrati
			aContainer.add(content);

	}

}
