/*
 * Builds a Swing window that filters rows of the kif table and presents them in one of several
 * report layouts: an on-screen grid with a totals strip, or an Excel workbook. The user fills the
 * filter fields and presses a report button. printPressed validates the input through
 * unosIspravanDo, which calls saEkrana to copy the screen into plain fields. It then turns
 * warehouse, month and partner codes into ids and assembles parameterised SQL whose optional
 * conditions must line up with the order of the params list. The result lands in pom_kartica,
 * configureTable picks column widths from the key held in report, and the totals fields are filled
 * last.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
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
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The window keeps its state in instance fields: the Swing controls, the filter values copied from
 * them, and the cursors produced by the last query. Each report run overwrites what the previous
 * run left.
 */
public class IzvKifa extends IzvjestajMrezaFrame {
    
    private static final long serialVersionUID = 1L;
    	/**
    	 * Component fields have no initializers. Java runs field initializers after the superclass
    	 * constructor returns, so adding one here would overwrite any value that initComponents
    	 * assigned if initComponents is called from that constructor.
    	 */
    	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
	private JTextField txtNalog;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JCheckBox chkPoDatumu;
	private JTextField txtGotovina;
	private JTextField txtKomtDa;
	/**
	 * sklaid, mesecid and komtid hold ids looked up by code. sifras, sifram and sifrak hold the
	 * typed codes, and 0 there drops that condition from every query.
	 */
	private int sklaid = 0;
	private int sifras = 0;
	private int sifram = 0;
	private int mesecid = 0;
	/**
	 * saEkrana passes these text filters through TextUtil.nullIfEmpty. Each query builder adds a
	 * condition only for a non-null value.
	 */
	private String pdv_dod = "";
	private String tip = "";
	private int sifrak = 0;
	private int komtid = 0;
	private String vrprom = "";
	private String gotovina = "";
	private String komtDa = "";
	/**
	 * A value of 0 for vrsta or nalog means the KI.NALVRSTA or KI.NALNALOG condition is left out.
	 */
	private int vrsta = 0;
	private int nalog = 0;
	/**
	 * Every query adds its DATUM BETWEEN condition only when datumDo is set. Validation then
	 * guarantees that datumOd is also set and is not after datumDo.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

        /**
         * Cursor of the month most recently queried by the per-month Excel report. It has to
         * outlive the loop, because the final month's sheet is written from it later in
         * printPressed.
         */
        CursorTableModel pom_kartica_xls_po_pmjesecu = new CursorTableModel();
        /**
         * Read-only totals strip. layoutComponentsSaldo adds these fields to one row in this
         * order, and printPressed fills and shows a different subset for each report.
         */
        private JTextField txtSaldoizpdv;
	private JTextField txtSaldoiz_interna;
	private JTextField txtSaldoiz_izvoz;
	private JTextField txtSaldoosnovica;
	private JTextField txtSaldopdvne;
	private JTextField txtSaldoosnovicane;
	private JTextField txtSaldopdv;
	private JTextField txtSaldopdv_bh;
	private JTextField txtSaldopdv_rs;
	private JTextField txtSaldopdv_bc;
	private JTextField txtPdv_dod;

	private JTextField txtTip;
	/**
	 * printPressed makes exactly one of these two same-captioned labels visible: lblOsamRedova
	 * with the seven Kif1Suma fields, and lblSedamReda with the eight fields of the other
	 * on-screen reports.
	 */
	JLabel lblOsamRedova ;
	JLabel lblSedamReda;
        /**
         * Totals row appended under exported data. Its cells must line up one to one with the
         * SELECT columns of the query it follows, with empty strings under the text columns.
         */
        Vector<Object> saldo_kif ;
	
	/**
	 * Opens the window with no preset filters. The height argument scales with Procedure.fh: with
	 * fh at 1 the frame asks for 110 + 160 = 270.
	 */
	public IzvKifa(Application aApp) {

		super(aApp, 500, 110+(int) (160 * Procedure.fh));

		this.setTitle("Izvještaji KIF-a");
		// For txtSifras, unosIspravanDo returns true at its first test, before it reads the
		// screen.
		unosIspravanDo(txtSifras);
                // A fresh model without columns makes configureTable skip every width setting
                // until a report has run.
                pom_kartica = new CursorTableModel();
                tblSpisak.setModel(pom_kartica);
                saldo_kif = new Vector<Object>();
		pack();

	}
	  /**
	   * Same as the first constructor, but presets the Vrsta promjene filter to aVrsta. The user
	   * can still edit it.
	   */
	  public IzvKifa(Application aApp,String aVrsta) {

              super(aApp, 500, 110+(int) (160 * Procedure.fh));

		this.setTitle("Izvještaji KIF-a");
                vrprom = aVrsta;
		// The text goes into the field rather than only into vrprom, because saEkrana replaces
		// vrprom from txtVrprom on every validation.
		txtVrprom.setText(vrprom);
                pom_kartica = new CursorTableModel();
                tblSpisak.setModel(pom_kartica);
                 saldo_kif = new Vector<Object>();
                pack();

	}
	

	/**
	 * Builds all controls. Each code field pairs an input with a read-only caption that
	 * NazivPoKljucuListener fills from the named table, key column and caption column.
	 * unosIspravanDo later treats an empty caption next to a non-zero code as an unknown code.
	 */
	protected void initComponents() {
		/* Skladiste */
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		// Key listener that opens a browse list of warehouses for this field. Partner, month,
		// change type and document type repeat the same pattern.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		/* Komt */
		txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
		// The partner caption comes from table komt, looked up by SIFRA.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		/* Mesec */
		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
		
		/* Vrsta promjene */
		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
		// Vrsta promjene is a text code looked up in table vrsta by its VRSTA column, unlike the
		// numeric code fields. Every query binds it directly against KI.VRSTA.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		/* Gotovina */
		txtGotovina = SwingUtil.createSelectAllTextField(35, true, SwingConstants.LEFT);
		// The listed values are G and empty. Empty leaves gotovina null, so no KI.GOTOVINA
		// condition is added; G adds KI.GOTOVINA = ? bound to G.
		txtGotovina.setDocument(new SelectOneDocument(new String[] { "G", "" }, true));
		txtGotovina.addFocusListener(new ProveraUnosaListener(this));
		
		/* Sa komitentom ili bez komitenta */
		txtKomtDa = SwingUtil.createSelectAllTextField(35, true, SwingConstants.LEFT);
		// D adds KI.KOMTID<>0, and any other non-empty value, here N, adds KI.KOMTID=0. Unlike
		// most filters, this one is written into the SQL text and takes no slot in the params
		// list.
		txtKomtDa.setDocument(new SelectOneDocument(new String[] { "D", "N", "" }, true));
		txtKomtDa.addFocusListener(new ProveraUnosaListener(this));
		
		/* PDV dodatak */
		txtPdv_dod = SwingUtil.createSelectAllTextField(35, true, SwingConstants.LEFT);
		// The selected value is bound as a string parameter for KI.PDV_DOD = ? in every query.
		txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9","10","X" }, true));
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
		
		// Tip picks one WHERE fragment in each query. Values 2 to 7 match either an explicit
		// KI.TIP code or, for rows with an empty TIP, a rule on VRSTA and amounts. Values 8 and 9
		// match only the explicit code. Value 1 falls through to a catch-all fragment built from
		// negations of those rules, which requires a non-zero IZPDV and never looks at KI.TIP.
		txtTip = SwingUtil.createSelectAllTextField(35, true, SwingConstants.LEFT);
		txtTip.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9" }, true));
		txtTip.addFocusListener(new ProveraUnosaListener(this));
		

		/* Vrsta naloga */
		txtVrsta = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(6));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(200);
		// Document-type code, looked up in table dok by VRSTAD with OPISD as the caption. A
		// non-zero value becomes KI.NALVRSTA = ?, and the row is shown only when Opcije.finkuf is
		// set.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "dok", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

		/* Nalog */
		txtNalog = SwingUtil.createSelectAllTextField(72, true, SwingConstants.RIGHT);
		// A non-zero order number adds KI.NALNALOG = ?.
		txtNalog.setDocument(new NumberDocument(10));
		txtNalog.addFocusListener(new ProveraUnosaListener(this));

		/* Datum od/do */
		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		// saEkrana parses both dates through Util.strToDate. unosIspravanDo requires both dates or
		// neither, with the start not after the end.
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		 // All ten totals fields share one style. printPressed decides per report which of them
		 // are visible, and two start hidden in layoutComponentsSaldo.
		 txtSaldoizpdv = SwingUtil.createReadOnlyTextField(67, 20, 12,SwingConstants.RIGHT, Color.red,Color.white);
                 txtSaldoiz_interna = SwingUtil.createReadOnlyTextField(67, 20, 12,SwingConstants.RIGHT, Color.red,Color.white);
                 txtSaldoiz_izvoz = SwingUtil.createReadOnlyTextField(67, 20, 12,SwingConstants.RIGHT, Color.red,Color.white);
                 txtSaldoosnovica= SwingUtil.createReadOnlyTextField(67, 20, 12,SwingConstants.RIGHT,Color.red,Color.white);
                 txtSaldopdv= SwingUtil.createReadOnlyTextField(67, 20, 12,SwingConstants.RIGHT,Color.red,Color.white);
                 txtSaldoosnovicane = SwingUtil.createReadOnlyTextField(67, 20, 12,SwingConstants.RIGHT,Color.red,Color.white);
                 txtSaldopdvne= SwingUtil.createReadOnlyTextField(67, 20, 12,SwingConstants.RIGHT,Color.red,Color.white);
		 txtSaldopdv_bh= SwingUtil.createReadOnlyTextField(67, 20, 12,SwingConstants.RIGHT,Color.red,Color.white);
		 txtSaldopdv_rs= SwingUtil.createReadOnlyTextField(67, 20, 12,SwingConstants.RIGHT,Color.red,Color.white);
		 txtSaldopdv_bc= SwingUtil.createReadOnlyTextField(67, 20, 12,SwingConstants.RIGHT,Color.red,Color.white);
                 
              // When ticked, Kif1, Kif1Suma and the Excel layouts sort by month, then date, then
              // invoice sequence, instead of month and sequence only.
              chkPoDatumu = SwingUtil.createJCheckBox("Po datumu",false);
              // The window itself is the listener, and its actionPerformed only moves focus.
              chkPoDatumu.addActionListener(this);
              
	}
@Override
public void actionPerformed(ActionEvent e) {
    // Toggling the checkbox just returns focus to the warehouse field. The new sort order is read
    // from chkPoDatumu at the next report run.
    SwingUtil.setFocusTo(txtSifras,true);
}

	/**
	 * Stacks one labelled row per filter in a single-column grid. The cash/partner row and the
	 * order rows appear only under the Dodatak and Opcije switches, but saEkrana reads their
	 * fields either way.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		/* Skladiste */
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 102));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		/* Komitent */
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 102));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);

		/* Mesec */
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec:", 102));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);
		
		/* Vrsta promjene */
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 102));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		
		/* PDV Dodatak */
		row = createFlowPane();
		// PDV dodatak and Tip share one row.
		row.add(SwingUtil.createJLabel("Pdv dodatak:", 102));
		row.add(txtPdv_dod);
		row.add(SwingUtil.createJLabel("Tip:", 100));
		row.add(txtTip);
		content.add(row);
		/* Gotovina i komt */
		if (Dodatak.dragstes()) {
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Gotovina G/' ':", 102));
		row.add(txtGotovina);
		row.add(SwingUtil.createJLabel("Komitent D/' ':", 100));
		row.add(txtKomtDa);
		content.add(row);
		}
		// The order filters sit under the same finkuf switch as the Total vrste naloga button in
		// layoutComponentsEast.
		if (Opcije.finkuf) {
			
			/* Vrsta naloga */
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Vrsta naloga:", 102));
			row.add(txtVrsta);
			row.add(txtVrstaNatpis);
			content.add(row);

			/* Nalog */
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Nalog:", 102));
			row.add(txtNalog);
			content.add(row);
			
		}
		
		/* Datum od/do */
		row = createFlowPane();
		// Period row. The per-month Excel report will not run unless these fields are filled.
		row.add(SwingUtil.createJLabel("Datum od:", 102));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}
	

	/**
	 * Report buttons. The last DoActionMreza argument is the report key that printPressed and
	 * configureTable compare with equalsIgnoreCase, so a new button needs a matching branch in
	 * both methods.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		
		// PETROS is read once per layout and decides whether the IKUL button, key XSL1, exists.
		boolean petros = Opcija.ukljuceno(Opcija.PETROS);

		JPanel content = createGridPane(0, 1);

		/* Kif1 */
		content.add(createButton(new DoActionMreza(this, "Knjiga KIF-a", "Kif1")));
		content.add(createButton(new DoActionMreza(this, "Knjiga KIF-a Suma", "Kif1Suma")));

		content.add(createButton(new DoActionMreza(this, "Total komitenata", "Kif1_total_komt")));
		
		// Shown under the same finkuf switch as the order filters.
		if (Opcije.finkuf) {
			/* Kif total vrsta */
			content.add(createButton(new DoActionMreza(this, "Total vrste naloga", "Kif1_total_vrsta")));
		}
		
		/* Kif total skladista */
		content.add(createButton(new DoActionMreza(this, "Total skladišta", "Kif1_total_skla")));
		
		/* Excel izvjestaji */
		content.add(createButton(new DoActionMreza(this, "EXCEL za poresku", "XSLPOR")));
		content.add(createButton(new DoActionMreza(this, "EXCEL ", "XSL")));
                if (petros) {
		content.add(createButton(new DoActionMreza(this, "IKUL ", "XSL1")));
                }
		content.add(createButton(new DoActionMreza(this, "EXCEL PO MJESECU", "XSLPOMJESECU")));

		aContainer.add(content);
	}
	
	/**
	 * Bottom strip holding the print button, two caption labels and the ten totals fields, all in
	 * a single flow row.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel row = createFlowPane();
                row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		
		// Both labels are created identically, and only their visibility differs between reports.
		lblSedamReda = SwingUtil.createJLabel("Ukupno:", 315,14, Color.red);
                row.add(lblSedamReda);
                lblOsamRedova = SwingUtil.createJLabel("Ukupno:", 315,14, Color.red);
                row.add(lblOsamRedova);
		  row.add(txtSaldoizpdv);
                 row.add(txtSaldoiz_interna );
                 row.add(txtSaldoiz_izvoz);
                 row.add(txtSaldoosnovica);
                 row.add(txtSaldopdv);
                 row.add(txtSaldoosnovicane);
                 row.add(txtSaldopdvne);
		 row.add(txtSaldopdv_bh);
		 row.add(txtSaldopdv_rs);
		 row.add(txtSaldopdv_bc);
                 
                 // lblSedamReda and the OSNOVICANE and PDV_NE totals start hidden. printPressed
                 // sets visibility on all of these again whenever a run reaches the totals step.
                 lblSedamReda.setVisible(false);
                  lblSedamReda.setVisible(false);
                  txtSaldoosnovicane.setVisible(false);
                  txtSaldopdvne.setVisible(false);
                  
		aContainer.add(row);
		
	}

	/**
	 * Sets column widths on tblSpisak for the layout named by report. Each SwingUtil.setColumn
	 * call names a column of the current query and gives three widths; zero widths keep a column
	 * in the model but out of sight. printPressed must assign report before calling this method.
	 */
	@Override
	protected void configureTable() {
            // Before any run the model has no columns, so only the superclass setup runs.
            if (pom_kartica.getColumnCount() != 0) {
		tblSpisak.setModel(pom_kartica);

                // Row height scales with Procedure.fh, like the frame height; at fh 2 rows are 50
                // pixels tall.
                tblSpisak.setRowHeight((int) (25 * Procedure.fh));
                
                // IKUL layout. It returns right away, so neither the NALVRSTA handling below nor
                // super.configureTable runs for it.
                if (report.equalsIgnoreCase("XSL1")) {

			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 35, 55);
			SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 200, 380, 650);
			SwingUtil.setColumn(tblSpisak, "JMB", 60, 75, 95);
			SwingUtil.setColumn(tblSpisak, "MESTO", 200, 380, 650);
			SwingUtil.setColumn(tblSpisak, "RACUN", 60, 75, 95);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 75, 95);
			SwingUtil.setColumn(tblSpisak, "KOL_LIT", 60, 75, 95);
			SwingUtil.setColumn(tblSpisak, "IZNSAPDV", 60, 75, 95);
			SwingUtil.setColumn(tblSpisak, "akciza", 60, 75, 95);
			SwingUtil.setColumn(tblSpisak, "NAPOMENA", 60, 75, 95);
			return;

                }
                else if (report.equalsIgnoreCase("XSLPOR")) {
                    // Columns are named by the quoted aliases of the XSLPOR query, so renaming an
                    // alias there needs the same change here. This branch also returns early.
                    SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "R.BR.", 25, 35, 55);
                    SwingUtil.setColumn(tblSpisak, "BROJ FAKTURE", 55, 75, 95);
                    SwingUtil.setColumn(tblSpisak, "DATUM IZDAVANJA FAKTURE", 60, 75, 95);
                    SwingUtil.setColumn(tblSpisak, "NAZIV KUPCA", 200, 380, 650);
                    SwingUtil.setColumn(tblSpisak, "IBK", 60, 75, 95);
                    SwingUtil.setColumn(tblSpisak, "IZNOS FAKTURE", 60, 75, 95);
                    SwingUtil.setColumn(tblSpisak, "IZNOS INTERNE FAKTURE U VANPOSLOVNE SVRHE", 60, 75, 95);
                    SwingUtil.setColumn(tblSpisak, "IZNOS FAKTURE ZA IZVOZNE ISPORUKE", 60, 75, 95);
                    SwingUtil.setColumn(tblSpisak, "IZNOS FAKTURE ZA OSTALE ISPORUKE OSLOBODENE PLACANJA PDV-a", 60, 75, 95);
                    SwingUtil.setColumn(tblSpisak, "OSNOVICA ZA OBRACUN PDV-a KUPCIMA-PORESKIM OBVEZNICIMA", 60, 75, 95);
                    SwingUtil.setColumn(tblSpisak, "OBRACUNATI IZNOS PDV-a NA SVE ISPORUKE", 60, 75, 95);
                    return;
                    
                }
                 else if (!report.equalsIgnoreCase("XSL") && !report.equalsIgnoreCase("XSL1") && !report.equalsIgnoreCase("XSLPOMJESECU")) {
				if (report.equalsIgnoreCase("XSL1")) {
			} else if (report.equalsIgnoreCase("Kif1_total_skla")
					|| report.equalsIgnoreCase("Kif1_total_komt") || report.equalsIgnoreCase("Kif1_total_vrsta")) {
		// RBR is hidden for the grouped total reports and shown for Kif1 and Kif1Suma.
		SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                } else
		SwingUtil.setColumn(tblSpisak, "RBR", 25, 30, 55);
			
			if (report.equalsIgnoreCase("XSL1")) {
			} else if (report.equalsIgnoreCase("Kif1")
					|| report.equalsIgnoreCase("Kif1Suma")) {
                    // Invoice number and date are shown only for Kif1 and Kif1Suma. The grouped
                    // queries also select them, but hide them.
                    SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 35, 55);
    		SwingUtil.setColumn(tblSpisak, "RACUN", 55, 75, 95);
    		SwingUtil.setColumn(tblSpisak, "DATUM", 60, 65, 85);
			} else {
                    SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 35, 55);
					SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
			}
			
			if (report.equalsIgnoreCase("XSL1")) {
			} else if (report.equalsIgnoreCase("Kif1_total_skla")) {
				// Warehouse totals show the warehouse code and name and hide the partner. Every
				// other layout in this branch shows the partner pair instead.
				SwingUtil.setColumn(tblSpisak, "SKLADISTE", 30, 40, 65);
				SwingUtil.setColumn(tblSpisak, "NAZIV_SKLADISTA", 100, 120,190);
				SwingUtil.setColumn(tblSpisak, "KOMITENT", 0, 0, 0);
				} else
					{
					SwingUtil.setColumn(tblSpisak, "KOMITENT", 30, 40, 65);
					SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 100, 120,130);
				}
                    // Amount columns shared by all layouts in this branch.
                    SwingUtil.setColumn(tblSpisak, "IZPDV", 75, 80, 100);
                    SwingUtil.setColumn(tblSpisak, "IZ_INTERNA", 75, 80, 100);
                    SwingUtil.setColumn(tblSpisak, "IZ_IZVOZ", 75, 80, 100);
                    SwingUtil.setColumn(tblSpisak, "OSNOVICA", 75, 80, 100);
                    SwingUtil.setColumn(tblSpisak, "PDV", 75, 80, 100);
				
				if (report.equalsIgnoreCase("XSL1") || report.equalsIgnoreCase("Kif1Suma")) {
					// Kif1Suma drops the three regional PDV splits and shows OSNOVICANE and PDV_NE
					// instead, a few lines below.
					SwingUtil.setColumn(tblSpisak, "PDV_BH", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "PDV_RS", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "PDV_BC", 0, 0, 0);
				} else {
					SwingUtil.setColumn(tblSpisak, "PDV_BH", 75, 80, 100);
					SwingUtil.setColumn(tblSpisak, "PDV_RS", 75, 80, 100);
					SwingUtil.setColumn(tblSpisak, "PDV_BC", 75, 80, 100);
				}
			
				// Columns that the queries select but this grid keeps at zero width.
				SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "GOTOVINA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PDVDANE", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "MESTO", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PDVBROJ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "JIBKUPCA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZPDV_NE", 0, 0, 0);
                    
				if (report.equalsIgnoreCase("XSL1")) {
					SwingUtil.setColumn(tblSpisak, "OSNOVICANE", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "PDV_NE", 0, 0, 0);
				} else if (report.equalsIgnoreCase("Kif1Suma")) {
                    SwingUtil.setColumn(tblSpisak, "OSNOVICANE", 75, 80, 100);
					SwingUtil.setColumn(tblSpisak, "PDV_NE", 75, 80, 100);
                    } else {
					SwingUtil.setColumn(tblSpisak, "OSNOVICANE", 0, 0, 0);
    				SwingUtil.setColumn(tblSpisak, "PDV_NE", 0, 0, 0);
    				}
		
		}else {
		
		// Flat Excel layouts, XSL and XSLPOMJESECU. Their queries alias KI.IZPDV as IZNSAPDV and
		// name the partner KOMT_NAZIV.
		SwingUtil.setColumn(tblSpisak, "RBR", 25, 30, 55);
		SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 30, 55);

		SwingUtil.setColumn(tblSpisak, "RACUN", 55, 75, 95);
		SwingUtil.setColumn(tblSpisak, "DATUM", 60, 65, 85);
		SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 65);
                SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 100, 110, 120);
		SwingUtil.setColumn(tblSpisak, "MESTO", 60, 65, 85);
		// PDVDANE is selected by the per-month query but not by the XSL query.
		if (!report.equalsIgnoreCase("XSL")) {
		SwingUtil.setColumn(tblSpisak, "PDVDANE", 30, 40, 65);
                }
                SwingUtil.setColumn(tblSpisak, "JIBKUPCA", 55, 75, 95);
                SwingUtil.setColumn(tblSpisak, "PDVBROJ", 55, 75, 95);
                SwingUtil.setColumn(tblSpisak, "IZNSAPDV", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZ_INTERNA", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZ_IZVOZ", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZPDV_NE", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "OSNOVICA", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "PDV", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "OSNOVICANE", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "PDV_NE", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak, "PDV_BH", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak, "PDV_RS", 75, 80, 100);
		SwingUtil.setColumn(tblSpisak, "PDV_BC", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "GOTOVINA", 75, 80, 100);
                
                SwingUtil.setColumn(tblSpisak, "MESEC", 30, 40, 65);
		 
		}
			
			// NALVRSTA and OPISD come only from the query shared by Kif1_total_komt and
			// Kif1_total_vrsta. The vrsta report shows them and hides the partner columns, while
			// the komt report hides them.
			if (pom_kartica.containsColum("NALVRSTA")) {
			if (report.equalsIgnoreCase("Kif1_total_vrsta")) {
				SwingUtil.setColumn(tblSpisak, "NALVRSTA", 30, 40, 65);
				SwingUtil.setColumn(tblSpisak, "OPISD", 100, 120,190);
				SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMITENT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 0, 0, 0);
				} else
					{
					SwingUtil.setColumn(tblSpisak, "NALVRSTA", 0, 0, 0);
                                        SwingUtil.setColumn(tblSpisak, "OPISD", 0, 0, 0);
					
			}
			
		}
            }
		// Runs after the widths are set, for every layout except XSL1 and XSLPOR, which returned
		// above.
		super.configureTable();
	}
		
	/**
	 * The west side holds only the date-order checkbox.
	 */
	protected void layoutComponentsWest(Container container) {
			container.add(chkPoDatumu);
		
		}
        
        @Override
        public void printPressed(Component aControl, String aName, String aReport) {
         	// Colours the pressed control green first, whether or not validation then passes.
         	aControl.setForeground(Color.green);

		SystemOut.println("PRINT !");

		// When aControl is none of the filter fields, the whole validation chain runs and saEkrana
		// refreshes every filter value.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		SystemOut.println("PRINT OK");
		
		String sql = " ";
		
		String orderBy = " ";
		
		CursorTableModel rs;

		// Reads the warehouse row for this company and code. rs is reused for the paramsMap
		// entries below, so no other lookup may come between.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		rs = readTab("skla");
		
		// A missing warehouse row gives id 0.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// A new map each run collects values for the printed report. izv_naslov is added after the
		// query.
		paramsMap = new HashMap<String, Object>();
                paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		
		// Months are tied to the company only when Opcije.mesecpred is set, so only then is SIFRAP
		// added to this lookup. Partners follow the same rule with Opcije.komtpred.
		if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifram);

		rs = findCol("mesec", "ID");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);

	    rs = findCol("komt", "ID");
	    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
	    // Parameters follow exactly the order in which placeholders appear in every query:
	    // company, warehouse id, partner id, month id, change type, cash flag, PDV dodatak, order
	    // type, order number, start date, end date. komtDa and tip are written into the SQL text
	    // and take no slot. A new condition must go at the same position both here and in each
	    // query.
	    ArrayList<Object> params = new ArrayList<Object>();
	    
	    params.add(Procedure.sifra_preduzeca);
	    if (sifras != 0) {
	    	params.add(sklaid);
	    }
	    if (sifrak != 0) {
	    	params.add(komtid);
	    }
	    if (sifram != 0) {
	        if (aReport.equalsIgnoreCase("XSLPOMJESECU")) {
	            // mjesec se za ovaj izvjestaj zadaje posebno u upitu za svaki mjesec
	        }
	        else {
	            params.add(mesecid);
                }
            }
            // A null value, not an empty one, means no filter.
            if (vrprom != null) {
                params.add(vrprom);			
                }
	    if (gotovina != null) {
	    	params.add(gotovina);
	    }
	    if (pdv_dod != null) {
	    	params.add(pdv_dod);
	    }
	    if (vrsta != 0) {
	    	params.add(vrsta);
	    }
	    if (nalog != 0) {
	    	params.add(nalog);
	    }
	    // The start date is added with the end date because validation rejects an end without a
	    // start. Example: with only warehouse and period filled, params is company, sklaid,
	    // datumOd, datumDo, matching the four placeholders for SIFRAP, S.ID and BETWEEN.
	    if (datumDo != null) {
	    	params.add(datumOd);
	    	params.add(datumDo);
	    }
	    
                // Kif1 and Kif1Suma sort by ABS(KI.REDBROJ), while the Excel keys sort by
                // KI.REDBROJ itself.
                if (aReport.equalsIgnoreCase("Kif1") || aReport.equalsIgnoreCase("Kif1Suma")) {
                    orderBy = chkPoDatumu.isSelected() ? "ME.SIFRA,KI.DATUM,ABS(KI.REDBROJ) " :
                                    "ME.SIFRA,ABS(KI.REDBROJ) ";
                    }
                    
                // For the three total reports, orderBy also becomes the GROUP BY list, so its
                // columns decide how rows are grouped.
                if (aReport.equalsIgnoreCase("Kif1_total_komt"))
                    orderBy = "K.SIFRA";
                
                // Order-type totals give one row per month and order type.
                if (aReport.equalsIgnoreCase("Kif1_total_vrsta"))
                    orderBy = "ME.SIFRA,KI.NALVRSTA";

                if (aReport.equalsIgnoreCase("XSLPOR") || aReport.equalsIgnoreCase("XSL") || aReport.equalsIgnoreCase("XSL1") || aReport.equalsIgnoreCase("XSLPOMJESECU")) {
                    orderBy = chkPoDatumu.isSelected() ? "ME.SIFRA,KI.DATUM,KI.REDBROJ" :
                                    " ME.SIFRA,KI.REDBROJ";
                    }
                
                // Warehouse totals are grouped by warehouse code. Rows without a warehouse fall
                // into a single group with a NULL code.
                if (aReport.equalsIgnoreCase("Kif1_total_skla"))
                    orderBy = "S.SIFRA ";

		
	    // Every query below repeats the same WHERE chain. Example for tip 3: a row with VRSTA KA
	    // and an empty TIP matches, a row with TIP 03 matches whatever its VRSTA, and a KA row
	    // whose TIP is 06 does not.
	    if (aReport.equalsIgnoreCase("Kif1") || aReport.equalsIgnoreCase("Kif1Suma")) {
                
            // Detail query for Kif1 and Kif1Suma. Left joins keep invoices that have no partner,
            // warehouse, place or month. MESTO falls back to a blank, and the place join compares
            // COALESCE(K.MESTO,0) with M.SIFRA.
            sql = 
				"SELECT @brojac:=@brojac+1 as RBR,KI.REDBROJ,KI.RACUN,KI.DATUM,K.SIFRA KOMITENT,K.NAZIV NAZIV_KOMITENTA, " +
				"KI.IZPDV,KI.IZ_INTERNA,KI.IZ_IZVOZ,KI.OSNOVICA,KI.PDV, " +
				"KI.PDV_BH,KI.PDV_RS,KI.PDV_BC,KI.GOTOVINA,K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV, "+
				"(COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ,K.IDENTBROJ JIBKUPCA,KI.IZPDV_NE,KI.OSNOVICANE,KI.PDV_NE "+
				"from kif as KI "+
			    " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID LEFT OUTER JOIN mesto AS M " +
				" ON COALESCE(K.MESTO,0) = M.SIFRA " + 
			    " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"+
				" where KI.SIFRAP = ? "+
				(sifras != 0 ? " and S.ID = ? " : "")+
				(sifrak != 0 ? " and KI.KOMTID = ? " : "")+
				(sifram != 0 ? " and KI.MESECID = ? " : "")+
				(vrprom != null ? " AND KI.VRSTA = ? " : "")+
				(gotovina != null ? " AND KI.GOTOVINA = ? " : "")+
				(komtDa != null ? 
						komtDa.equalsIgnoreCase("D") ? " AND KI.KOMTID<>0 " : " AND KI.KOMTID=0 " 
						: "")+
				(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")+
				(tip != null ? tip.equals("3")?
						" AND ((KI.VRSTA = 'KA' AND KI.TIP ='') OR KI.TIP='03')": 
					     tip.equals("2")?
						" AND ((KI.IZ_INTERNA <> 0 AND KI.TIP ='') OR KI.TIP='02')":
						 tip.equals("4")?
						 " AND ((KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0)) AND KI.TIP ='') OR KI.TIP='04')":
						  tip.equals("5")?
						  " AND ((((KI.VRSTA = 'IF'  AND (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))) OR (KI.VRSTA = 'TŠ' AND K.ENTITET='INO')) AND KI.TIP ='') OR KI.TIP='05')":
							   tip.equals("6")?
							   " AND ((KI.VRSTA = 'SL' AND KI.TIP ='') OR KI.TIP='06')":
								tip.equals("7")?
								" AND ((KI.VRSTA = 'MN' AND KI.TIP ='') OR KI.TIP='07') ":
		                        tip.equals("8")?
		                        " AND KI.TIP='08' ":
		                        tip.equals("9")?
		                        " AND KI.TIP='09' ":		                        
		                        " AND  KI.VRSTA <> 'KA' AND KI.VRSTA <> 'SL' AND KI.VRSTA <> 'MN' AND KI.IZPDV <> 0  AND KI.IZ_INTERNA = 0"+
                                " AND NOT(KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0))) "+
                                " AND NOT (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))"+
                                " AND NOT (KI.VRSTA = 'TŠ' AND K.ENTITET='INO') ":"" )+
				(vrsta != 0 ? " and KI.NALVRSTA = ? " : "")+
				(nalog != 0? " and KI.NALNALOG = ? " : "")+
				(datumDo != null ? " AND KI.DATUM between ? and ? " : "")+
				" order by  "+orderBy;
        
	    }
	    else if (aReport.equalsIgnoreCase("XSLPOR")) {
                    
                    // Tax-office layout with descriptive column aliases. IBK takes PDVBROJ when
                    // K.PDV is D and IDENTBROJ otherwise. The last column adds PDV_NE and PDV only
                    // when the partner's ENTITET is not INO or the invoice is cash G; otherwise
                    // each IF yields x minus x, which is 0. With PDV 17 and PDV_NE 3, a domestic
                    // row shows 20 and a non-cash INO row shows 0.
                    sql =
                    "select @brojac:=@brojac+1 as RBR,KI.REDBROJ as 'R.BR.',KI.RACUN as 'BROJ FAKTURE',CAST(CONCAT(DAY(KI.DATUM), '.', MONTH(KI.DATUM), '.', YEAR(KI.DATUM)) AS CHAR(50)) AS 'DATUM IZDAVANJA FAKTURE',K.NAZIV AS 'NAZIV KUPCA',(SELECT IF(K.PDV='D',K.PDVBROJ,K.IDENTBROJ)) AS 'IBK' ,"
                    + " KI.IZPDV as 'IZNOS FAKTURE',KI.IZ_INTERNA as 'IZNOS INTERNE FAKTURE U VANPOSLOVNE SVRHE', KI.IZ_IZVOZ as 'IZNOS FAKTURE ZA IZVOZNE ISPORUKE',(KI.OSNOVICANE)'IZNOS FAKTURE ZA OSTALE ISPORUKE OSLOBODENE PLACANJA PDV-a', (KI.OSNOVICANE+KI.OSNOVICA)AS 'OSNOVICA ZA OBRACUN PDV-a KUPCIMA-PORESKIM OBVEZNICIMA',"
                    + " (((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV_NE,KI.PDV_NE-KI.PDV_NE)))+((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV,KI.PDV-KI.PDV)))) AS 'OBRACUNATI IZNOS PDV-a NA SVE ISPORUKE' from kif as KI "+
			    " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID LEFT OUTER JOIN mesto AS M " +
				" ON COALESCE(K.MESTO,0) = M.SIFRA " + 
			    " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"+
				" where KI.SIFRAP = ? "+
				(sifras != 0 ? " and S.ID = ? " : "")+
				(sifrak != 0 ? " and KI.KOMTID = ? " : "")+
				(sifram != 0 ? " and KI.MESECID = ? " : "")+
				(vrprom != null ? " AND KI.VRSTA = ? " : "")+
				(gotovina != null ? " AND KI.GOTOVINA = ? " : "")+
				(komtDa != null ? 
						komtDa.equalsIgnoreCase("D") ? " AND KI.KOMTID<>0 " : " AND KI.KOMTID=0 " 
						: "")+
				(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")+
				(tip != null ? tip.equals("3")?
						" AND ((KI.VRSTA = 'KA' AND KI.TIP ='') OR KI.TIP='03')": 
					     tip.equals("2")?
					    		 " AND ((KI.IZ_INTERNA <> 0 AND KI.TIP ='') OR KI.TIP='02')":
						tip.equals("4")?
						 " AND ((KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0)) AND KI.TIP ='') OR KI.TIP='04')":
						  tip.equals("5")?
						  " AND ((((KI.VRSTA = 'IF'  AND (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))) OR (KI.VRSTA = 'TŠ' AND K.ENTITET='INO')) AND KI.TIP ='') OR KI.TIP='05')":
							   tip.equals("6")?
							   " AND ((KI.VRSTA = 'SL' AND KI.TIP ='') OR KI.TIP='06')":
								tip.equals("7")?
								" AND ((KI.VRSTA = 'MN' AND KI.TIP ='') OR KI.TIP='07') ":
				                 tip.equals("8")?
				                 " AND KI.TIP='08' ":
				                 tip.equals("9")?
				                 " AND KI.TIP='09' ":				                	 
								" AND  KI.VRSTA <> 'KA'  AND KI.VRSTA <> 'SL' AND KI.VRSTA <> 'MN' AND KI.IZPDV <> 0  AND KI.IZ_INTERNA = 0 "+
                                " AND NOT(KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0))) "+
                                " AND NOT (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))"+
                                " AND NOT (KI.VRSTA = 'TŠ' AND K.ENTITET='INO') ":"" )+
				(vrsta != 0 ? " and KI.NALVRSTA = ? " : "")+
				(nalog != 0? " and KI.NALNALOG = ? " : "")+
				(datumDo != null ? " AND KI.DATUM between ? and ? " : "")+ 
				" order by  "+orderBy;
                    
                    

                    // Totals over the same filters, with no ORDER BY. Sumosnovica adds OSNOVICANE
                    // to OSNOVICA, and Ukupno repeats the PDV rule of the detail query. For a row
                    // without a partner, ENTITET is NULL and the comparison is not true, so only a
                    // cash row keeps its PDV.
                    String sql_saldo = "select sum(KI.IZPDV) AS Sumizpdv,sum(KI.IZ_INTERNA) AS Sumiz_interna,sum(KI.IZ_IZVOZ) AS Sumiz_izvoz,sum(KI.OSNOVICANE) AS SumosnovicaNe," +
                                   "sum(KI.OSNOVICANE+KI.OSNOVICA) AS Sumosnovica,"
                                    + "SUM(((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV_NE,KI.PDV_NE-KI.PDV_NE)))+((SELECT IF(K.ENTITET<>'INO' OR KI.GOTOVINA = 'G',KI.PDV,KI.PDV-KI.PDV)))) AS Ukupno "
                                    + " from kif as KI "+
			    " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID LEFT OUTER JOIN mesto AS M " +
				" ON COALESCE(K.MESTO,0) = M.SIFRA " + 
			    " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"+
				" where KI.SIFRAP = ? "+
				(sifras != 0 ? " and S.ID = ? " : "")+
				(sifrak != 0 ? " and KI.KOMTID = ? " : "")+
				(sifram != 0 ? " and KI.MESECID = ? " : "")+
				(vrprom != null ? " AND KI.VRSTA = ? " : "")+
				(gotovina != null ? " AND KI.GOTOVINA = ? " : "")+
				(komtDa != null ? 
						komtDa.equalsIgnoreCase("D") ? " AND KI.KOMTID<>0 " : " AND KI.KOMTID=0 " 
						: "")+
				(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")+
				(tip != null ? tip.equals("3")?
						" AND ((KI.VRSTA = 'KA' AND KI.TIP ='') OR KI.TIP='03')": 
					     tip.equals("2")?
					    		 " AND ((KI.IZ_INTERNA <> 0 AND KI.TIP ='') OR KI.TIP='02')":
						tip.equals("4")?
						 " AND ((KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0)) AND KI.TIP ='') OR KI.TIP='04')":
						  tip.equals("5")?
						  " AND ((((KI.VRSTA = 'IF'  AND (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))) OR (KI.VRSTA = 'TŠ' AND K.ENTITET='INO')) AND KI.TIP ='') OR KI.TIP='05')":
							   tip.equals("6")?
							   " AND ((KI.VRSTA = 'SL' AND KI.TIP ='') OR KI.TIP='06')":
								tip.equals("7")?
								" AND ((KI.VRSTA = 'MN' AND KI.TIP ='') OR KI.TIP='07') ":
		                        tip.equals("8")?
		                        " AND KI.TIP='08' ":
		                        tip.equals("9")?
		                        " AND KI.TIP='09' ":
		                        " AND  KI.VRSTA <> 'KA'  AND KI.VRSTA <> 'SL' AND KI.VRSTA <> 'MN' AND KI.IZPDV <> 0  AND KI.IZ_INTERNA = 0"+
                                " AND NOT(KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0))) "+
                                " AND NOT (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))"+
                                " AND NOT (KI.VRSTA = 'TŠ' AND K.ENTITET='INO') ":"" )+
				(vrsta != 0 ? " and KI.NALVRSTA = ? " : "")+
				(nalog != 0? " and KI.NALNALOG = ? " : "")+
				 (datumDo != null ? " AND KI.DATUM between ? and ? " : "");
                    
                    // Reuses the detail query's params, because both WHERE clauses place their
                    // placeholders identically.
                    CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo,params);
                    
                // Six blanks sit under RBR, R.BR., BROJ FAKTURE, DATUM, NAZIV KUPCA and IBK. The
                // six sums follow in the order of the amount columns, so the appended row lands
                // under the right headers.
                saldo_kif = new Vector<Object>();
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumizpdv"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumiz_interna"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumiz_izvoz"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("SumosnovicaNe"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumosnovica"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Ukupno"));
                // The query returns the data rows and the totals row is appended after them, so it
                // is also the last row of the grid.
                pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ",sql, params);
                pom_kartica.addRow(saldo_kif);

                // Writes the grid data, totals row included, to excel_java_kufkif.xls in a sheet
                // named KIF.
                XlsWrite.Write(pom_kartica, "./excel_java_kufkif.xls",true,0,"KIF");
                // report is set before configureTable so the XSLPOR widths apply. The return skips
                // the totals strip, the title and PripremiReport.
                report = aReport;
                configureTable();
                return;

	    }

            else if (aReport.equalsIgnoreCase("XSL1")) {
                // IKUL export. JMB joins the identity and PDV numbers with no separator, and DATUM
                // is text with no zero padding, so day 5 of month 3 reads 5.3. followed by the
                // year. KOL_LIT and akciza both read K.STANJE_ISKLJ, and NAPOMENA is the fixed
                // text DOSTAVA.
                sql = "select @brojac:=@brojac+1 as RBR,KI.REDBROJ,K.NAZIV KOMT_NAZIV,CONCAT(K.IDENTBROJ,'',K.PDVBROJ)JMB,(COALESCE(M.NAZIV,' '))MESTO,KI.RACUN," +
                      "CAST(CONCAT(DAY(KI.DATUM), '.', MONTH(KI.DATUM), '.', YEAR(KI.DATUM)) AS CHAR(50)) AS DATUM, K.STANJE_ISKLJ AS KOL_LIT,KI.IZPDV IZNSAPDV "+
                      ",K.STANJE_ISKLJ AS akciza,'DOSTAVA' AS NAPOMENA "+
				" from kif as KI "+
			    " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID LEFT OUTER JOIN mesto AS M " +
				" ON COALESCE(K.MESTO,0) = M.SIFRA " + 
			    " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"+
				" where KI.SIFRAP = ? "+
				(sifras != 0 ? " and S.ID = ? " : "")+
				(sifrak != 0 ? " and KI.KOMTID = ? " : "")+
				(sifram != 0 ? " and KI.MESECID = ? " : "")+
				(vrprom != null ? " AND KI.VRSTA = ? " : "")+
				(gotovina != null ? " AND KI.GOTOVINA = ? " : "")+
				(komtDa != null ? 
						komtDa.equalsIgnoreCase("D") ? " AND KI.KOMTID<>0 " : " AND KI.KOMTID=0 " 
						: "")+
				(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")+
				(tip != null ? tip.equals("3")?
						" AND ((KI.VRSTA = 'KA' AND KI.TIP ='') OR KI.TIP='03')": 
					     tip.equals("2")?
					    		 " AND ((KI.IZ_INTERNA <> 0 AND KI.TIP ='') OR KI.TIP='02')":
						tip.equals("4")?
						 " AND ((KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0)) AND KI.TIP ='') OR KI.TIP='04')":
						  tip.equals("5")?
						  " AND ((((KI.VRSTA = 'IF'  AND (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))) OR (KI.VRSTA = 'TŠ' AND K.ENTITET='INO')) AND KI.TIP ='') OR KI.TIP='05')":
							   tip.equals("6")?
							   " AND ((KI.VRSTA = 'SL' AND KI.TIP ='') OR KI.TIP='06')":
								tip.equals("7")?
								" AND ((KI.VRSTA = 'MN' AND KI.TIP ='') OR KI.TIP='07') ":
				                 tip.equals("8")?
				                 " AND KI.TIP='08' ":
				                 tip.equals("9")?
				                 " AND KI.TIP='09' ":				                  	 
								" AND  KI.VRSTA <> 'KA'  AND KI.VRSTA <> 'SL' AND KI.VRSTA <> 'MN' AND KI.IZPDV <> 0  AND KI.IZ_INTERNA = 0"+
                                " AND NOT(KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0))) "+
                                " AND NOT (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))"+
                                " AND NOT (KI.VRSTA = 'TŠ' AND K.ENTITET='INO') ":"" )+
				(vrsta != 0 ? " and KI.NALVRSTA = ? " : "")+
				(nalog != 0? " and KI.NALNALOG = ? " : "")+
				(datumDo != null ? " AND KI.DATUM between ? and ? " : "")+
				" order by  "+orderBy;
			
				// No totals row is added here: the grid and excel_java_ikul.xls receive only the
				// data rows.
				pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ",sql, params);
        	XlsWrite.Write(pom_kartica, "./excel_java_ikul.xls",true,0,"KIF");
        	
			// Like XSLPOR, this branch returns right after configureTable.
			report = aReport;
			configureTable();

                        return;
            }
            else if (aReport.equalsIgnoreCase("XSL")) {
                // Flat export with every amount column per invoice and the date as text. Unlike
                // XSL1 and XSLPOR, it falls through to the shared load further down, then the
                // totals strip, and excel_java.xls is written after that.
                sql = "select @brojac:=@brojac+1 as RBR,KI.REDBROJ,KI.RACUN,CAST(CONCAT(DAY(KI.DATUM), '.', MONTH(KI.DATUM), '.', YEAR(KI.DATUM)) AS CHAR(50)) AS DATUM," +
                      "K.SIFRA SIFRAK,K.NAZIV KOMT_NAZIV,(COALESCE(M.NAZIV,' '))MESTO, K.IDENTBROJ JIBKUPCA,K.PDVBROJ,KI.IZPDV IZNSAPDV,"+
				 "KI.IZ_INTERNA,KI.IZ_IZVOZ,KI.IZPDV_NE,KI.OSNOVICA,KI.PDV,KI.OSNOVICANE, KI.PDV_NE,KI.PDV_BH,KI.PDV_RS,KI.PDV_BC,KI.GOTOVINA,ME.SIFRA MESEC "+
				"from kif as KI "+
			    " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID LEFT OUTER JOIN mesto AS M " +
				" ON COALESCE(K.MESTO,0) = M.SIFRA " + 
			    " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"+
				" where KI.SIFRAP = ? "+
				(sifras != 0 ? " and S.ID = ? " : "")+
				(sifrak != 0 ? " and KI.KOMTID = ? " : "")+
				(sifram != 0 ? " and KI.MESECID = ? " : "")+
				(vrprom != null ? " AND KI.VRSTA = ? " : "")+
				(gotovina != null ? " AND KI.GOTOVINA = ? " : "")+
				(komtDa != null ? 
						komtDa.equalsIgnoreCase("D") ? " AND KI.KOMTID<>0 " : " AND KI.KOMTID=0 " 
						: "")+
				(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")+
				(tip != null ? tip.equals("3")?
						" AND ((KI.VRSTA = 'KA' AND KI.TIP ='') OR KI.TIP='03')": 
					     tip.equals("2")?
					    		 " AND ((KI.IZ_INTERNA <> 0 AND KI.TIP ='') OR KI.TIP='02')":
						tip.equals("4")?
						 " AND ((KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0)) AND KI.TIP ='') OR KI.TIP='04')":
						  tip.equals("5")?
						  " AND ((((KI.VRSTA = 'IF'  AND (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))) OR (KI.VRSTA = 'TŠ' AND K.ENTITET='INO')) AND KI.TIP ='') OR KI.TIP='05')":
							   tip.equals("6")?
							   " AND ((KI.VRSTA = 'SL' AND KI.TIP ='') OR KI.TIP='06')":
								tip.equals("7")?
								" AND ((KI.VRSTA = 'MN' AND KI.TIP ='') OR KI.TIP='07') ":
				                 tip.equals("8")?
				                 " AND KI.TIP='08' ":
				                 tip.equals("9")?
				                 " AND KI.TIP='09' ":				                 
								" AND  KI.VRSTA <> 'KA' AND KI.VRSTA <> 'SL' AND KI.VRSTA <> 'MN'  AND KI.IZPDV <> 0  AND KI.IZ_INTERNA = 0"+
                                " AND NOT(KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0))) "+
                                " AND NOT (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))"+
                                " AND NOT (KI.VRSTA = 'TŠ' AND K.ENTITET='INO') ":"" )+
				(vrsta != 0 ? " and KI.NALVRSTA = ? " : "")+
				(nalog != 0? " and KI.NALNALOG = ? " : "")+
				 (datumDo != null ? " AND KI.DATUM between ? and ? " : "")+
				" order by  "+orderBy;
			
        }
	    else if (aReport.equalsIgnoreCase("XSLPOMJESECU")) {
                
                // Counts calendar months of the two dates, inclusive, each year adding 12. From a date in
                // month 3 to one in month 5 gives 5 - 3 + 1 = 3 passes of the loop, one sheet
                // each. This report needs both dates set, since getMonth is called on each of
                // them.
                if (datumDo == null) {
                    // Returns before any query when the period is missing. Validation guarantees
                    // datumOd whenever datumDo is set, so this single test covers both dates.
                    SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
                    SwingUtil.setFocusTo(txtDatumOd, true);
                    return;
                }
                int meseci = (datumDo.getYear() - datumOd.getYear()) * 12 + (datumDo.getMonth() + 1) - (datumOd.getMonth() + 1) + 1;
                // First month of the loop, from 1 to 12. Across a year end, from month 11 to month
                // 2 of the next year, meseci is 12 + 2 - 11 + 1 = 4 and the passes visit 11, 12, 1
                // and 2.
                int trenutniMjesec = datumOd.getMonth() + 1;
                
                // Cleared here and rebuilt on every pass, so after the loop it holds the last
                // month's totals.
                saldo_kif.clear();
		for (int i = 0; i< meseci; i++) {
                // Per-month detail query. The month is matched through a subquery whose SIFRA, and
                // with Opcije.mesecpred also SIFRAP, is written into the text, so params has no
                // month slot. The date range still binds, which limits each month to the chosen
                // period.
                sql = 
				"SELECT @brojac:=@brojac+1 as RBR,KI.REDBROJ,KI.RACUN,CAST(CONCAT(DAY(KI.DATUM), '.', MONTH(KI.DATUM), '.', YEAR(KI.DATUM)) AS CHAR(50)) AS DATUM," 
                                + "K.SIFRA SIFRAK,K.NAZIV KOMT_NAZIV,(COALESCE(M.NAZIV,' '))MESTO, K.PDV PDVDANE,K.IDENTBROJ JIBKUPCA,K.PDVBROJ,KI.IZPDV IZNSAPDV,"+
				"KI.IZ_INTERNA,KI.IZ_IZVOZ,KI.IZPDV_NE,KI.OSNOVICA,KI.PDV,KI.OSNOVICANE, KI.PDV_NE,KI.PDV_BH,KI.PDV_RS,KI.PDV_BC,KI.GOTOVINA,ME.SIFRA MESEC "+
				"from kif as KI "+
			    " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID LEFT OUTER JOIN mesto AS M " +
				" ON COALESCE(K.MESTO,0) = M.SIFRA " + 
			    " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"+
				" where KI.SIFRAP = ? "+
				(sifras != 0 ? " and S.ID = ? " : "")+
				(sifrak != 0 ? " and KI.KOMTID = ? " : "")+
				(vrprom != null ? " AND KI.VRSTA = ? " : "")+
				(gotovina != null ? " AND KI.GOTOVINA = ? " : "")+
				(komtDa != null ? 
						komtDa.equalsIgnoreCase("D") ? " AND KI.KOMTID<>0 " : " AND KI.KOMTID=0 " 
						: "")+
				(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")+
				(tip != null ? tip.equals("3")?
						" AND ((KI.VRSTA = 'KA' AND KI.TIP ='') OR KI.TIP='03')": 
					     tip.equals("2")?
					    		 " AND ((KI.IZ_INTERNA <> 0 AND KI.TIP ='') OR KI.TIP='02')":
						tip.equals("4")?
						 " AND ((KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0)) AND KI.TIP ='') OR KI.TIP='04')":
						  tip.equals("5")?
						  " AND ((((KI.VRSTA = 'IF'  AND (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))) OR (KI.VRSTA = 'TŠ' AND K.ENTITET='INO')) AND KI.TIP ='') OR KI.TIP='05')":
							   tip.equals("6")?
							   " AND ((KI.VRSTA = 'SL' AND KI.TIP ='') OR KI.TIP='06')":
								tip.equals("7")?
								" AND ((KI.VRSTA = 'MN' AND KI.TIP ='') OR KI.TIP='07') ":
				                tip.equals("8")?
				                " AND KI.TIP='08' ":
				                tip.equals("9")?
				                " AND KI.TIP='09' ":				                 
								" AND  KI.VRSTA <> 'KA'  AND KI.VRSTA <> 'SL' AND KI.VRSTA <> 'MN' AND KI.IZPDV <> 0  AND KI.IZ_INTERNA = 0"+
                                " AND NOT(KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0))) "+
                                " AND NOT (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))"+
                                " AND NOT (KI.VRSTA = 'TŠ' AND K.ENTITET='INO') ":"" )+
				(vrsta != 0 ? " and KI.NALVRSTA = ? " : "")+
				(nalog != 0? " and KI.NALNALOG = ? " : "")+
				" AND KI.MESECID = (SELECT ID FROM mesec WHERE " + (Opcije.mesecpred ? " SIFRAP = " + Procedure.sifra_preduzeca + " AND" : "") + " SIFRA = " + trenutniMjesec +")" +
				" AND KI.DATUM BETWEEN ? AND ? "+
				" order by  "+orderBy;
                
                
                
                // Month totals under the same filters. It joins only komt and skla, the tables
                // that the WHERE chain refers to.
                String sql_saldo = "select sum(IZPDV) AS Sumizpdv,sum(IZ_INTERNA) AS Sumiz_interna,sum(IZ_IZVOZ) AS Sumiz_izvoz,sum(KI.IZPDV_NE) AS Sumiznd_ne,"
                                        + "sum(OSNOVICA) AS Sumosnovica,sum(KI.PDV)AS Sumpdv,sum(OSNOVICANE) AS SumosnovicaNe,sum(PDV_NE)AS SumpdvNe,sum(PDV_BH)AS Sumpdv_bh,"
                                        + "sum(PDV_RS)AS Sumpdv_rs,sum(PDV_BC)AS Sumpdv_bc from kif as KI "+
			    " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID"+
				" where KI.SIFRAP = ? "+
				(sifras != 0 ? " and S.ID = ? " : "")+
				(sifrak != 0 ? " and KI.KOMTID = ? " : "")+
				(vrprom != null ? " AND KI.VRSTA = ? " : "")+
				(gotovina != null ? " AND KI.GOTOVINA = ? " : "")+
				(komtDa != null ? 
						komtDa.equalsIgnoreCase("D") ? " AND KI.KOMTID<>0 " : " AND KI.KOMTID=0 " 
						: "")+
				(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")+
				(tip != null ? tip.equals("3")?
						" AND ((KI.VRSTA = 'KA' AND KI.TIP ='') OR KI.TIP='03')": 
					     tip.equals("2")?
					    		 " AND ((KI.IZ_INTERNA <> 0 AND KI.TIP ='') OR KI.TIP='02')":
						tip.equals("4")?
						 " AND ((KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0)) AND KI.TIP ='') OR KI.TIP='04')":
						  tip.equals("5")?
						  " AND ((((KI.VRSTA = 'IF'  AND (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))) OR (KI.VRSTA = 'TŠ' AND K.ENTITET='INO')) AND KI.TIP ='') OR KI.TIP='05')":
							   tip.equals("6")?
							   " AND ((KI.VRSTA = 'SL' AND KI.TIP ='') OR KI.TIP='06')":
								tip.equals("7")?
								" AND ((KI.VRSTA = 'MN' AND KI.TIP ='') OR KI.TIP='07') ":
		                        tip.equals("8")?
		                        " AND KI.TIP='08' ":
		                        tip.equals("9")?
		                        " AND KI.TIP='09' ":
		                        " AND  KI.VRSTA <> 'KA'  AND KI.VRSTA <> 'SL' AND KI.VRSTA <> 'MN' AND KI.IZPDV <> 0  AND KI.IZ_INTERNA = 0"+
                                " AND NOT(KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0))) "+
                                " AND NOT (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))"+
                                " AND NOT (KI.VRSTA = 'TŠ' AND K.ENTITET='INO') ":"" )+
				(vrsta != 0 ? " and KI.NALVRSTA = ? " : "")+
				(nalog != 0? " and KI.NALNALOG = ? " : "")+
				" AND KI.MESECID = (SELECT ID FROM mesec WHERE " + (Opcije.mesecpred ? " SIFRAP = " + Procedure.sifra_preduzeca + " AND" : "") + " SIFRA = " + trenutniMjesec +")" +
				" AND KI.DATUM BETWEEN ? AND ? ";

                
                // Shares params with the detail query, since both carry the same placeholders.
                CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo,params);
                    
                // Ten blanks cover RBR through PDVBROJ, eleven sums cover IZNSAPDV through PDV_BC,
                // and two blanks close GOTOVINA and MESEC: 23 cells for the 23 columns of the
                // detail query.
                saldo_kif = new Vector<Object>();
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add("");
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumizpdv"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumiz_interna"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumiz_izvoz"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumiznd_ne"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumosnovica"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumpdv"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("SumosnovicaNe"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("SumpdvNe"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumpdv_bh"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumpdv_rs"));
                saldo_kif.add(rs_saldo.getDoubleAtCol("Sumpdv_bc"));
                saldo_kif.add("");
                saldo_kif.add("");

                // Replaced on every pass, and the row counter restarts at 1 for each month.
                pom_kartica_xls_po_pmjesecu = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
                
                    // posljednji mjesec (kad ih je vise) se upisuje nakon petlje
                    if (meseci == 1 ? i < meseci : i < meseci - 1) {
					// With meseci 1 the single pass writes. With meseci 3, passes 0 and 1 write
					// and pass 2 is left for later.
					pom_kartica_xls_po_pmjesecu.addRow(saldo_kif);

                        if (i == 0) {
							// The first sheet goes through Write and later ones through addSheet
							// with their pass number; sheets are named by vratiMjesec. The boolean
							// is true only when this is the sole month, and the write after the
							// loop passes true, so it is true exactly on the last write of the
							// workbook.
							XlsWrite.Write(pom_kartica_xls_po_pmjesecu, "./excel_java_kif_po_mjesecima.xls", (meseci == 1 ? true : false), i, vratiMjesec(trenutniMjesec));
						}
						else {
							XlsWrite.addSheet(pom_kartica_xls_po_pmjesecu, "./excel_java_kif_po_mjesecima.xls", false, i, vratiMjesec(trenutniMjesec));
						}
				}

                // Advances the month with wrap-around: 5 gives 6 and 12 gives 1.
                trenutniMjesec = trenutniMjesec % 12 + 1;
                
            }


        }
	    
            // Totals by partner or by order type, with orderBy as the GROUP BY list and sums in
            // place of the amount columns. The dok join supplies OPISD as SKRNAZ-OPISD, with
            // blanks for missing parts. Only the partner report adds an explicit ORDER BY.
            if (aReport.equalsIgnoreCase("Kif1_total_komt")  || aReport.equalsIgnoreCase("Kif1_total_vrsta"))
			sql = "SELECT @brojac:=@brojac+1 as RBR,KI.REDBROJ,KI.RACUN,KI.DATUM,K.SIFRA KOMITENT,K.NAZIV NAZIV_KOMITENTA,KI.NALVRSTA,CONCAT(COALESCE(D.SKRNAZ,' '),'-',COALESCE(D.OPISD,' ')) OPISD, " +
				"sum(KI.IZPDV) AS IZPDV,sum(KI.IZ_INTERNA) AS IZ_INTERNA,sum(KI.IZ_IZVOZ) AS IZ_IZVOZ,sum(KI.OSNOVICA) AS OSNOVICA,sum(KI.PDV) AS PDV, "+
				"sum(KI.PDV_BH) AS PDV_BH,sum(KI.PDV_RS) AS PDV_RS,sum(KI.PDV_BC) AS PDV_BC,KI.GOTOVINA,K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV, "+
				"(COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ,K.IDENTBROJ JIBKUPCA,sum(KI.IZPDV_NE)IZPDV_NE,sum(KI.OSNOVICANE)OSNOVICANE,sum(KI.PDV_NE)PDV_NE "+
				"from kif as KI "+
			    " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID LEFT OUTER JOIN mesto AS M " +
				" ON COALESCE(K.MESTO,0) = M.SIFRA " + 
			    " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID "+
			    " LEFT OUTER JOIN dok AS D ON KI.NALVRSTA=D.VRSTAD "+
				" where KI.SIFRAP = ? "+
				(sifras != 0 ? " and S.ID = ? " : "")+
				(sifrak != 0 ? " and KI.KOMTID = ? " : "")+
				(sifram != 0 ? " and KI.MESECID = ? " : "")+
				(vrprom != null ? " AND KI.VRSTA = ? " : "")+

				(gotovina != null ? " AND KI.GOTOVINA = ? " : "")+
				(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")+
				(komtDa != null ? 
						komtDa.equalsIgnoreCase("D") ? " AND KI.KOMTID<>0 " : " AND KI.KOMTID=0 " 
						: "")+								
				(tip != null ? tip.equals("3")?
						" AND ((KI.VRSTA = 'KA' AND KI.TIP ='') OR KI.TIP='03')": 
					     tip.equals("2")?
					    		 " AND ((KI.IZ_INTERNA <> 0 AND KI.TIP ='') OR KI.TIP='02')":
						tip.equals("4")?
						 " AND ((KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0)) AND KI.TIP ='') OR KI.TIP='04')":
						  tip.equals("5")?
						  " AND ((((KI.VRSTA = 'IF'  AND (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))) OR (KI.VRSTA = 'TŠ' AND K.ENTITET='INO')) AND KI.TIP ='') OR KI.TIP='05')":
							   tip.equals("6")?
							   " AND ((KI.VRSTA = 'SL' AND KI.TIP ='') OR KI.TIP='06')":
								tip.equals("7")?
								" AND ((KI.VRSTA = 'MN' AND KI.TIP ='') OR KI.TIP='07') ":
		                        tip.equals("8")?
		                        " AND KI.TIP='08' ":
		                        tip.equals("9")?
		                        " AND KI.TIP='09' ":
		                        " AND  KI.VRSTA <> 'KA'  AND KI.VRSTA <> 'SL' AND KI.VRSTA <> 'MN' AND KI.IZPDV <> 0  AND KI.IZ_INTERNA = 0"+
                                " AND NOT(KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0))) "+
                                " AND NOT (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))"+
                                " AND NOT (KI.VRSTA = 'TŠ' AND K.ENTITET='INO') ":"" )+
				(vrsta != 0 ? " and KI.NALVRSTA = ? " : "")+
				(nalog != 0? " and KI.NALNALOG = ? " : "")+
				(datumDo != null ? " AND KI.DATUM between ? and ? " : "")+
				" group by  "+orderBy
                                + (aReport.equalsIgnoreCase("Kif1_total_komt") ? " ORDER BY "+orderBy : "" );
				
				
			else if (aReport.equalsIgnoreCase("Kif1_total_skla")) {
				// Totals per warehouse under the same filter chain, grouped by S.SIFRA.
				sql = "SELECT @brojac:=@brojac+1 as RBR,KI.REDBROJ,KI.RACUN,KI.DATUM,S.SIFRA SKLADISTE,S.NAZIV NAZIV_SKLADISTA, " +
						"sum(KI.IZPDV) AS IZPDV,sum(KI.IZ_INTERNA) AS IZ_INTERNA,sum(KI.IZ_IZVOZ) AS IZ_IZVOZ,sum(KI.OSNOVICA) AS OSNOVICA,sum(KI.PDV) AS PDV, "+
						"sum(KI.PDV_BH) AS PDV_BH,sum(KI.PDV_RS) AS PDV_RS,sum(KI.PDV_BC) AS PDV_BC,KI.GOTOVINA,K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV,K.SIFRA KOMITENT, "+
						"(COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ,K.IDENTBROJ JIBKUPCA,sum(KI.IZPDV_NE)IZPDV_NE,sum(KI.OSNOVICANE)OSNOVICANE,sum(KI.PDV_NE)PDV_NE "+
						"from kif as KI "+
					    " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID LEFT OUTER JOIN mesto AS M " +
						" ON COALESCE(K.MESTO,0) = M.SIFRA " + 
					    " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"+
						" where KI.SIFRAP = ? "+
						(sifras != 0 ? " and S.ID = ? " : "")+
						(sifrak != 0 ? " and KI.KOMTID = ? " : "")+
						(sifram != 0 ? " and KI.MESECID = ? " : "")+
						(vrprom != null ? " AND KI.VRSTA = ? " : "")+
						(gotovina != null ? " AND KI.GOTOVINA = ? " : "")+
						(komtDa != null ? 
								komtDa.equalsIgnoreCase("D") ? " AND KI.KOMTID<>0 " : " AND KI.KOMTID=0 " 
								: "")+
						(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")+
						(tip != null ? tip.equals("3")?
								" AND ((KI.VRSTA = 'KA' AND KI.TIP ='') OR KI.TIP='03')": 
							     tip.equals("2")?
							    		 " AND ((KI.IZ_INTERNA <> 0 AND KI.TIP ='') OR KI.TIP='02')":
								tip.equals("4")?
								 " AND ((KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0)) AND KI.TIP ='') OR KI.TIP='04')":
								  tip.equals("5")?
								  " AND ((((KI.VRSTA = 'IF'  AND (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))) OR (KI.VRSTA = 'TŠ' AND K.ENTITET='INO')) AND KI.TIP ='') OR KI.TIP='05')":
									   tip.equals("6")?
									   " AND ((KI.VRSTA = 'SL' AND KI.TIP ='') OR KI.TIP='06')":
										tip.equals("7")?
										" AND ((KI.VRSTA = 'MN' AND KI.TIP ='') OR KI.TIP='07') ":
			                             tip.equals("8")?
			                             " AND KI.TIP='08' ":
			                             tip.equals("9")?
			                             " AND KI.TIP='09' ":		                                                         
										" AND  KI.VRSTA <> 'KA'  AND KI.VRSTA <> 'SL' AND KI.VRSTA <> 'MN' AND KI.IZPDV <> 0  AND KI.IZ_INTERNA = 0"+
						                " AND NOT(KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0))) "+
						                " AND NOT (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))"+
						                " AND NOT (KI.VRSTA = 'TŠ' AND K.ENTITET='INO') ":"" )+
						(vrsta != 0 ? " and KI.NALVRSTA = ? " : "")+
						(nalog != 0? " and KI.NALNALOG = ? " : "")+
						(datumDo != null ? " AND KI.DATUM between ? and ? " : "")+
						" group by  "+orderBy;
					
				} 
			// Every key that reaches here except the per-month one loads the grid from the sql
			// just built.
			if (!aReport.equalsIgnoreCase("XSLPOMJESECU")) {
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);
			} else {
				// For the per-month report, the grid shows the whole period in one list. The query
				// uses the loop's filters without the month subquery, and params fits it because
				// sifram never took a slot for this key.
				sql = "select @brojac:=@brojac+1 as RBR,KI.REDBROJ,KI.RACUN,KI.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZIV,(COALESCE(M.NAZIV,' '))MESTO, K.PDV PDVDANE,K.IDENTBROJ JIBKUPCA,K.PDVBROJ,KI.IZPDV IZNSAPDV,"+
						"KI.IZ_INTERNA,KI.IZ_IZVOZ,KI.IZPDV_NE,KI.OSNOVICA,KI.PDV,KI.OSNOVICANE, KI.PDV_NE,KI.PDV_BH,KI.PDV_RS,KI.PDV_BC,KI.GOTOVINA,ME.SIFRA MESEC "+
						"from kif as KI "+
					    " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID LEFT OUTER JOIN mesto AS M " +
						" ON COALESCE(K.MESTO,0) = M.SIFRA " + 
					    " LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID"+
						" where KI.SIFRAP = ? "+
						(sifras != 0 ? " and S.ID = ? " : "")+
						(sifrak != 0 ? " and KI.KOMTID = ? " : "")+

						(vrprom != null ? " AND KI.VRSTA = ? " : "")+
						(gotovina != null ? " AND KI.GOTOVINA = ? " : "")+
						(pdv_dod != null ? " AND KI.PDV_DOD = ? " : "")+
						(komtDa != null ? 
								komtDa.equalsIgnoreCase("D") ? " AND KI.KOMTID<>0 " : " AND KI.KOMTID=0 " 
								: "")+
						(tip != null ? tip.equals("3")?
								" AND ((KI.VRSTA = 'KA' AND KI.TIP ='') OR KI.TIP='03')": 
							     tip.equals("2")?
							    		 " AND ((KI.IZ_INTERNA <> 0 AND KI.TIP ='') OR KI.TIP='02')":
								tip.equals("4")?
								 " AND ((KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0)) AND KI.TIP ='') OR KI.TIP='04')":
								  tip.equals("5")?
								  " AND ((((KI.VRSTA = 'IF'  AND (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))) OR (KI.VRSTA = 'TŠ' AND K.ENTITET='INO')) AND KI.TIP ='') OR KI.TIP='05')":
									   tip.equals("6")?
									   " AND ((KI.VRSTA = 'SL' AND KI.TIP ='') OR KI.TIP='06')":
										tip.equals("7")?
										" AND ((KI.VRSTA = 'MN' AND KI.TIP ='') OR KI.TIP='07') ":
				                         tip.equals("8")?
				                         " AND KI.TIP='08' ":
				                         tip.equals("9")?
				                         " AND KI.TIP='09' ":				                         
										" AND  KI.VRSTA <> 'KA'  AND KI.VRSTA <> 'SL' AND KI.VRSTA <> 'MN' AND KI.IZPDV <> 0  AND KI.IZ_INTERNA = 0"+
						                " AND NOT(KI.VRSTA = 'IF' AND (KI.IZ_IZVOZ <> 0 OR (KI.IZPDV = 0 AND KI.PDV = 0 AND KI.OSNOVICA = 0 AND KI.PDV_NE = 0 AND KI.OSNOVICANE = 0))) "+
						                " AND NOT (KI.IZPDV_NE <> 0 OR (KI.PDV_NE <> 0 AND KI.OSNOVICANE = 0) OR (KI.PDV <> 0 AND KI.OSNOVICA = 0))"+
						                " AND NOT (KI.VRSTA = 'TŠ' AND K.ENTITET='INO') ":"" )+
						(vrsta != 0 ? " and KI.NALVRSTA = ? " : "")+
						(nalog != 0? " and KI.NALNALOG = ? " : "")+
						(datumDo != null ? " AND KI.DATUM between ? and ? " : "")+
						" order by  "+orderBy;
                                
				pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ",sql, params);
			}
			// report must be set before configureTable, which picks widths from it.
			report = aReport;

                // Title supplied by Procedure for the report key and button caption, then stored
                // in paramsMap.
                naslov = Procedure.vratiNaslovReporta(report,aName);
                paramsMap.put("izv_naslov", naslov);

            configureTable();
            
		
		// Totals strip. Kif1Suma sums seven grid columns, including OSNOVICANE and PDV_NE, which
		// only this layout shows.
		if (aReport.equalsIgnoreCase("Kif1Suma")) {

			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "IZPDV", "IZ_INTERNA", "IZ_IZVOZ", "OSNOVICA", "PDV","OSNOVICANE","PDV_NE" });
			// Each total is rounded to two decimals before formatting, so 12.3456 is shown from
			// 12.35.
			txtSaldoizpdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
			txtSaldoiz_interna.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZ_INTERNA"), 2)).trim());
			txtSaldoiz_izvoz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZ_IZVOZ"), 2)).trim());
			txtSaldoosnovica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OSNOVICA"), 2)).trim());
			txtSaldopdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV"), 2)).trim());
            txtSaldoosnovicane.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OSNOVICANE"), 2)).trim());
			txtSaldopdvne.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV_NE"), 2)).trim());
                        
			// The BH, RS and BC split fields are hidden for this report, matching their zero-width
			// columns.
			txtSaldoizpdv.setVisible(true);
			txtSaldoiz_interna.setVisible(true);
			txtSaldoiz_izvoz.setVisible(true);
			txtSaldoosnovica.setVisible(true);
			txtSaldopdv.setVisible(true);
                        txtSaldoosnovicane.setVisible(true);
                        txtSaldopdvne.setVisible(true);
			txtSaldopdv_bh.setVisible(false);
			txtSaldopdv_rs.setVisible(false);
			txtSaldopdv_bc.setVisible(false);
                        lblOsamRedova.setVisible(true);
                        lblSedamReda.setVisible(false);
                        // Repaints the bottom panel so the visibility changes show at once.
                        super.panelS.repaint();
		}
		else if (aReport.equalsIgnoreCase("XSLPOR")) {

			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "IZNOS FAKTURE", "IZNOS INTERNE FAKTURE U VANPOSLOVNE SVRHE", "IZNOS FAKTURE ZA IZVOZNE ISPORUKE", "OSNOVICA ZA OBRACUN PDV-a KUPCIMA-PORESKIM OBVEZNICIMA","OBRACUNATI IZNOS PDV-a NA SVE ISPORUKE","IZNOS FAKTURE ZA OSTALE ISPORUKE OSLOBODENE PLACANJA PDV-a","PDV_NE" });
			txtSaldoizpdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS FAKTURE"), 2)).trim());
			txtSaldoiz_interna.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS INTERNE FAKTURE U VANPOSLOVNE SVRHE"), 2)).trim());
			txtSaldoiz_izvoz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS FAKTURE ZA IZVOZNE ISPORUKE"), 2)).trim());
			txtSaldoosnovica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OSNOVICA ZA OBRACUN PDV-a KUPCIMA-PORESKIM OBVEZNICIMA"), 2)).trim());
			txtSaldopdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OBRACUNATI IZNOS PDV-a NA SVE ISPORUKE"), 2)).trim());
                        txtSaldoosnovicane.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS FAKTURE ZA OSTALE ISPORUKE OSLOBODENE PLACANJA PDV-a"), 2)).trim());
			txtSaldoizpdv.setVisible(true);
			txtSaldoiz_interna.setVisible(true);
			txtSaldoiz_izvoz.setVisible(true);
			txtSaldoosnovica.setVisible(true);
			txtSaldopdv.setVisible(true);
                        txtSaldoosnovicane.setVisible(true);
                        txtSaldopdvne.setVisible(false);
			txtSaldopdv_bh.setVisible(false);
			txtSaldopdv_rs.setVisible(false);
			txtSaldopdv_bc.setVisible(false);
                        lblOsamRedova.setVisible(false);
                        lblSedamReda.setVisible(true);
                        super.panelS.repaint();
		}                
                else {
		// The remaining reports total eight columns. XSL and XSLPOMJESECU name the gross amount
		// IZNSAPDV and the others name it IZPDV, so the same key choice picks both the column and
		// the value.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { !aReport.equalsIgnoreCase("XSL") && !aReport.equalsIgnoreCase("XSLPOMJESECU") ? "IZPDV" : "IZNSAPDV", "IZ_INTERNA", "IZ_IZVOZ", "OSNOVICA", "PDV", "PDV_BH","PDV_RS","PDV_BC" });
		txtSaldoizpdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(!aReport.equalsIgnoreCase("XSL") && !aReport.equalsIgnoreCase("XSLPOMJESECU") ? "IZPDV" : "IZNSAPDV"), 2)).trim());
		txtSaldoiz_interna.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZ_INTERNA"), 2)).trim());
		txtSaldoiz_izvoz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZ_IZVOZ"), 2)).trim());
		txtSaldoosnovica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OSNOVICA"), 2)).trim());
		txtSaldopdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV"), 2)).trim());
		txtSaldopdv_bh.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV_BH"), 2)).trim());
		txtSaldopdv_rs.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV_RS"), 2)).trim());
		txtSaldopdv_bc.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV_BC"), 2)).trim());
		txtSaldoizpdv.setVisible(true);
		txtSaldoiz_interna.setVisible(true);
		txtSaldoiz_izvoz.setVisible(true);
		txtSaldoosnovica.setVisible(true);
		txtSaldopdv.setVisible(true);
		txtSaldopdv_bh.setVisible(true);
		txtSaldopdv_rs.setVisible(true);
		txtSaldopdv_bc.setVisible(true);
                // OSNOVICANE and PDV_NE are not totalled here, so their fields are hidden.
                txtSaldoosnovicane.setVisible(false);
                txtSaldopdvne.setVisible(false);
                lblSedamReda.setVisible(true);
                lblOsamRedova.setVisible(false);
                super.panelS.repaint();

                }

                // The flat XSL grid is written whole to excel_java.xls, without a totals row.
                if (aReport.equalsIgnoreCase("XSL") ||  aReport.equalsIgnoreCase("XSL1")) {
                    XlsWrite.Write(pom_kartica, "./excel_java.xls");
                }
                  else {
                      // This test is case-sensitive, unlike the others, and matches the key as
                      // spelled in layoutComponentsEast.
                      if (aReport.equals("XSLPOMJESECU")) {
                          // Index of the last month, meseci minus one. From month 3 to month 5 it
                          // is 2: the loop wrote sheets 0 and 1, and this adds sheet 2 with that
                          // month's totals row, named from datumDo's month. For a single month it
                          // is 0 and nothing is added.
                          int mesec = (datumDo.getYear() - datumOd.getYear()) * 12 + (datumDo.getMonth() + 1) - (datumOd.getMonth() + 1);
                          if (mesec != 0) {
								pom_kartica_xls_po_pmjesecu.addRow(saldo_kif);
							XlsWrite.addSheet(pom_kartica_xls_po_pmjesecu, "./excel_java_kif_po_mjesecima.xls", true, mesec, vratiMjesec(datumDo.getMonth() + 1));
						}
					}
                      else {
		// Kif1, Kif1Suma and the total reports go to PripremiReport with the grid data and
		// paramsMap, including izv_naslov.
		PripremiReport.Pripremi(report,pom_kartica, paramsMap, application);
				
        }
                  }
                // The superclass handling runs last for every report that reaches this point.
                super.printPressed(aControl, aName, aReport);
        }
        
        /**
         * Maps 1 to 12 to the upper-case month names used as sheet names. Any other value gives an
         * empty string.
         */
        public String vratiMjesec(int aMjesec) {
			
            String mjesec = "";
			
            switch(aMjesec) {
                case 1:
                    mjesec = "JANAUR";
                    break;
                case 2:
                    mjesec = "FABRUAR";
                    break;
                case 3:
                    mjesec = "MART";
                    break;
                case 4:
                    mjesec = "APRIL";
                    break;
                case 5:
                    mjesec = "MAJ";
                    break;
                case 6:
                    mjesec = "JUNI";
                    break;
                case 7:
                    mjesec = "JULI";
                    break;
                case 8:
                    mjesec = "AVGUST";
                    break;
                case 9:
                    mjesec = "SEPTEMBAR";
                    break;
                case 10:
                    mjesec = "OKTOBAR";
                    break;
                case 11:
                    mjesec = "NOVEMBAR";
                    break;
                case 12:
                    mjesec = "DECEMBAR";
                    break;
							
            }
			
            return mjesec;
        }

	
	/**
	 * Copies every filter control into its field. Numeric codes use 0 as the default, text filters
	 * pass through nullIfEmpty and dates through Util.strToDate. It runs at the start of each full
	 * validation, so the fields reflect the screen before any query.
	 */
	public void saEkrana() {

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		gotovina = TextUtil.nullIfEmpty(txtGotovina.getText().trim());
		komtDa = TextUtil.nullIfEmpty(txtKomtDa.getText().trim());
		pdv_dod = TextUtil.nullIfEmpty(txtPdv_dod.getText().trim());
		tip = TextUtil.nullIfEmpty(txtTip.getText().trim());
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		
	}
	
	/**
	 * Validates the filters in screen order and returns true on reaching aControl, whose own check
	 * sits after that return. Leaving a field therefore checks only the fields above it: leaving
	 * txtSifram checks the warehouse and partner captions but not the month. On failure it shows a
	 * message, focuses the field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		// Leaving the first field checks nothing and does not refresh the fields.
		if (aControl == txtSifras) {
			return true;
		}

		saEkrana();
		
		// A non-zero code with an empty caption means NazivPoKljucuListener found no row for that
		// code.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		CursorTableModel rs;
		// Resolves sklaid on every check past the first field. printPressed resolves it again
		// before querying.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras);
        rs = readTab("skla");

		boolean result = !rs.isEmpty();
		
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtSifrak) {
			return true;
		}

		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtSifram) {
			return true;
		}
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}

		// None of the fields from txtVrprom to txtDatumOd has a check of its own. Leaving any of
		// them ends validation after the warehouse, partner and month checks.
		if (aControl == txtVrprom) {
			return true;
		}

		if (aControl == txtPdv_dod) {
			return true;
		}

		if (aControl == txtTip) {
			return true;
		}
		if (aControl == txtGotovina) {
			return true;
		}

		if (aControl == txtKomtDa) {
			return true;
		}

		if (aControl == txtVrsta) {
			return true;
		}
		
		if (aControl == txtNalog) {
			return true;
		}
		
		if (aControl == txtDatumOd) {
			return true;
		}
		
		// A period start is required unless a month is chosen. With month 4 and no dates the run
		// proceeds on the month alone; with no month and no start it stops here.
		if (sifram == 0 &&datumOd==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo) {
			return true;
		}
		
		// An end without a start is rejected. Together with the next test, this means both dates
		// or neither.
		if (datumOd==null && datumDo != null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (datumDo == null && datumOd != null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Reaching here with datumDo set means datumOd is set too, since the two tests above stop
		// any mismatch. Equal dates pass.
		if (datumDo != null && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		
		return true;
		
	}

        
}
