/*
 * Swing report window that lists stock movement rows (promet joined with promets) for one
 * warehouse, narrowed by sifrak, group, subgroup, article range, movement type and a date range,
 * and shows them in a grid ready for printing. initComponents builds the entry fields with their
 * lookup and browse listeners, and the layout methods place them in rows with two report buttons
 * and a totals strip. unosIspravanDo checks the fields in screen order up to the one being
 * entered; along the way it stores the warehouse id in sklaid and turns barcodes into article
 * codes. printPressed reads the screen, builds either a row-level query or a query grouped per
 * article, and loads the result into pom_kartica. It then fills the totals, sets the column layout
 * through configureTable and hands the data to the inherited print step; onItemSelect opens a
 * follow-up form when a row is double-clicked.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Inherits the grid, the report state (pom_kartica, report, paramsMap, naslov, komtZaStampu,
 * panelS, tblSpisak) and the print flow from IzvjestajMrezaFrame; this class adds the filter
 * fields, the validation, the SQL and the column layout.
 */
public class IzvjestajPrometPoDobavljacima extends IzvjestajMrezaFrame{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each entry field is paired with a read-only name field that a lookup listener fills;
	 * validation treats an empty name field as an unknown code.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtSifrak, txtSifrakNatpis, txtGrupaOd, txtGrupaDo, txtGrupaNatpis;
	private JTextField txtPodgrupaOd,txtPodgrupaDo,txtPodgrupaNatpis, txtBarOd, txtBarDo;
	private JTextField txtNatpisSifranOd, txtNatpisSifranDo, txtNatpisNomenOd, txtNatpisNomenDo;
	private JTextField txtVrprom, txtNatpisVrprom, txtDatumOd, txtDatumDo;
	/**
	 * Read-only totals shown under the grid; printPressed decides which of them are visible and
	 * what each one holds, and this differs by report.
	 */
	private JTextField txtSaldoVrednost1,txtSaldoVrednost2,txtSaldoVrednost3;
	/**
	 * Only one of the two Ukupno labels is visible at a time; printPressed switches between them
	 * together with the totals fields.
	 */
	JLabel lblUkupno1,lblUkupno3;
	
		
	/**
	 * Filter values copied from the screen by saEkrana; printPressed leaves a condition out when
	 * sifrak, sifranDo or grupaDo is 0, or when vrprom or podgrupaDo is null.
	 */
	private int sifras = 0;
	private int sifrak = 0;
	private int grupaOd = 0;
	private int grupaDo = 0;
	private String podgrupaOd = "";
	private String podgrupaDo = "";
	private String barOd = "";
	private String barDo = "";
	/**
	 * These are article codes, not barcodes: saEkrana reads them from the read-only code fields
	 * that unosIspravanDo fills after resolving barOd and barDo.
	 */
	private int sifranOd = 0;
	private int sifranDo = 0;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private int sklaid;//Dobija se iz unosIspravanDo
	/**
	 * Passed to the article browse, to the query when Opcije.viseGodina is set, and to the forms
	 * opened on double-click.
	 */
	private int godina=0;
	/**
	 * Last barcode resolved for each end of the article range, so unosIspravanDo queries nomen
	 * only when the barcode text changes; the comparison ignores case.
	 */
	private String barOdStari = "";
	private String barDoStari = "";	

	/**
	 * Takes godina from Procedure.godina_preduzeca, then calls unosIspravanDo with txtSifras,
	 * which returns true at its first check without reading the screen.
	 */
	public IzvjestajPrometPoDobavljacima(Application aplikacija) {
	  super(aplikacija);
	  setTitle("Lista prometa po skladištu i grupama");
	  godina = Procedure.godina_preduzeca;	  
	  unosIspravanDo(txtSifras);
	  pack();
	}
	
	
	/**
	 * Every editable field gets a ProveraUnosaListener on focus; most code fields also get a
	 * NazivPoKljucuListener (table, key column, name column) that fills their name field, plus a
	 * key listener that opens a browse.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));	
		txtSifras.setDocument(new NumberDocument(3));		
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(205, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
		// Two lookups run on the same focus event of txtSifras: this one fills the warehouse name
		// and the one below fills VRSTA_SKLADISTA; unosIspravanDo rejects the warehouse while the
		// name stays empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(21, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));

		txtSifrak = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));		
		txtSifrak.setDocument(new NumberDocument(6));
		
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(227, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		
		txtGrupaOd = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));		
		txtGrupaOd.setDocument(new NumberDocument(6));
		
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(146, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd,txtGrupaNatpis,"GRUPA","SIFRA","NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd,application));
		
		txtGrupaDo = SwingUtil.createSelectAllTextField(41, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));		
		txtGrupaDo.setDocument(new NumberDocument(6));
		// Both group fields write into the single txtGrupaNatpis, so it shows the name from
		// whichever end's lookup ran last.
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo,txtGrupaNatpis,"GRUPA","SIFRA","NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo,application));
		
		txtPodgrupaOd = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));		
		// Subgroup codes are text (StringDocument), so the subgroup range in the query is compared
		// as strings.
		txtPodgrupaOd.setDocument(new StringDocument(6));
		
		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(146, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
		txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd,txtPodgrupaNatpis,"PODGRUPA","SIFRA","NAZIV"));
		txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd,application));
		
		txtPodgrupaDo = SwingUtil.createSelectAllTextField(41, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));		
		txtPodgrupaDo.setDocument(new StringDocument(6));
		txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo,txtPodgrupaNatpis,"PODGRUPA","SIFRA","NAZIV")); 
		txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo,application)); 
			
			
		txtBarOd = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));		
		txtBarOd.setDocument(new StringDocument(20));
		
		txtNatpisSifranOd = SwingUtil.createReadOnlyTextField(40, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
		
		txtNatpisNomenOd = SwingUtil.createReadOnlyTextField(186, 16, 9, SwingConstants.LEFT, Color.black, Color.white);

		// sklaid and godina reach the browse as values copied at this moment, and sklaid holds no
		// validated warehouse yet; unosIspravanDo binds the browse again with the current sklaid
		// when the article fields are reached.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

		txtBarDo = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));		
		txtBarDo.setDocument(new StringDocument(20));
		
		txtNatpisSifranDo = SwingUtil.createReadOnlyTextField(40, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
		
		txtNatpisNomenDo = SwingUtil.createReadOnlyTextField(186, 16, 9, SwingConstants.LEFT, Color.black, Color.white);
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

		txtVrprom = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));		
		txtVrprom.setDocument(new StringDocument(2));
		txtNatpisVrprom = SwingUtil.createReadOnlyTextField(227, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
		// Looks up NAZIV in VRSTA by the VRSTA column; unosIspravanDo refuses a typed movement
		// type whose name stays empty.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtNatpisVrprom,"VRSTA","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));

		// saEkrana parses the date fields with Util.strToDate, and unosIspravanDo requires both;
		// it also fills them with 01.01 and 31.12 of the company year when the sifrak field is
		// entered.
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true, 16, 10, SwingConstants.RIGHT,Color.black, Color.white);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		
		// Read-only totals in red; only printPressed sets them.
		txtSaldoVrednost1=SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost2=SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost3=SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);

	}

	/**
	 * Stacks four flow rows in a one-column grid: warehouse and sifrak; group and subgroup ranges;
	 * article range; movement type and dates.
	 */
	protected void layoutComponentsCenter(Container okvir) {
		JPanel panelZaPolja = createGridPane(0, 1);
		JPanel red1 = createFlowPane();
		red1.add(SwingUtil.createJLabel("Skladište:",92));
		red1.add(txtSifras);
		red1.add(txtSifrasNatpis);
		red1.add(txtSifrasVrsta);
		red1.add(SwingUtil.createJLabel("Dobavljač:",92));
		red1.add(txtSifrak);
		red1.add(txtSifrakNatpis);
		
		panelZaPolja.add(red1);
		
		JPanel red2 = createFlowPane();
		red2.add(SwingUtil.createJLabel("Grupa od:",92));
		red2.add(txtGrupaOd);
		red2.add(SwingUtil.createJLabel("Do:",39));
		red2.add(txtGrupaDo);
		red2.add(txtGrupaNatpis);
		red2.add(SwingUtil.createJLabel("Podgrupa:",92));
		red2.add(txtPodgrupaOd);
		red2.add(SwingUtil.createJLabel("Do:",39));
		red2.add(txtPodgrupaDo);
		red2.add(txtPodgrupaNatpis);
		panelZaPolja.add(red2);
		
		JPanel red3 = createFlowPane();
		red3.add(SwingUtil.createJLabel("Artikal od:",92));
		red3.add(txtBarOd);
		red3.add(txtNatpisSifranOd);
		red3.add(txtNatpisNomenOd);
		red3.add(SwingUtil.createJLabel("Artikal do:",92));
		red3.add(txtBarDo);
		red3.add(txtNatpisSifranDo);
		red3.add(txtNatpisNomenDo);
		panelZaPolja.add(red3);
		
		JPanel red4 = createFlowPane();
		red4.add(SwingUtil.createJLabel("Vr. Prom.:",92));
		red4.add(txtVrprom);
		red4.add(txtNatpisVrprom);
		red4.add(SwingUtil.createJLabel("Datum od:",92));
		red4.add(txtDatumOd);
		red4.add(SwingUtil.createJLabel("Do:",20));
		red4.add(txtDatumDo);
		panelZaPolja.add(red4);
		
		okvir.add(panelZaPolja);
	}

	protected void layoutComponentsEast(Container okvir) {		
		// printPressed compares aName with these button captions and onItemSelect compares report
		// with these report names, so renaming either one changes which query, which totals and
		// which double-click action apply.
		JPanel panelZaDugmad = createGridPane(3, 1);
		// Dodaju se dugmad u panel za dugmad
		panelZaDugmad.add(createButton(new DoActionMreza(this, "Promet po grupama", "IzvPrometPoDobavljacima")));
		panelZaDugmad.add(createButton(new DoActionMreza(this, "Totali sa kol UL i kol IZ", "IzvPrometPoDobavljacimaTotali")));
		okvir.add(panelZaDugmad);
	}
	
	/**
	 * The print button sits with the totals strip; lblUkupno3 starts visible, and printPressed
	 * switches to lblUkupno1 only for the saldo-only totals.
	 */
	protected void layoutComponentsSaldo(Container okvir) {
		JPanel red1 = createFlowPane();
		red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		lblUkupno1 = SwingUtil.createJLabel("Ukupno:",700, 16, Color.red);
		red1.add(lblUkupno1);
		
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:",555, 16, Color.red);
		red1.add(lblUkupno3);
		red1.add(txtSaldoVrednost1);
		red1.add(txtSaldoVrednost2);
		red1.add(txtSaldoVrednost3);
		
		lblUkupno1.setVisible(false);
		lblUkupno3.setVisible(true);

		okvir.add(red1);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}


	@Override
	public void saEkrana() {
		// A numeric field that is blank or not a number falls back to 0, and printPressed treats 0
		// as no filter.
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		sifrak=NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
		grupaOd=NumberUtil.strToIntDef(txtGrupaOd.getText().trim(),0);
		grupaDo=NumberUtil.strToIntDef(txtGrupaDo.getText().trim(),0);
		// The article codes come from the read-only code fields, not from the barcode fields, so
		// they hold whatever unosIspravanDo resolved last.
		sifranOd=NumberUtil.strToIntDef(txtNatpisSifranOd.getText().trim(),0);
		sifranDo=NumberUtil.strToIntDef(txtNatpisSifranDo.getText().trim(),0);
		// podgrupaOd stays an empty string, while podgrupaDo and vrprom pass through
		// TextUtil.nullIfEmpty; printPressed adds their conditions only when they are not null.
		podgrupaOd=txtPodgrupaOd.getText().trim();
		podgrupaDo=TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());
		// A blank barcode becomes "0", so a blank end of the article range resolves to code 0; for
		// example, an empty txtBarOd gives barOd "0" and then sifranOd 0.
		barOd= (txtBarOd.getText().trim().length()>0)?txtBarOd.getText().trim():"0";
		barDo= (txtBarDo.getText().trim().length()>0)?txtBarDo.getText().trim():"0";
		vrprom=TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		// unosIspravanDo treats a null date from Util.strToDate as a missing date.
		datumOd=Util.strToDate(txtDatumOd.getText().trim());
		datumDo=Util.strToDate(txtDatumDo.getText().trim());
	}	
	
	
	@Override
	protected void configureTable() {	
		// The table is left untouched until a query has produced columns; the inherited
		// configureTable still runs at the end either way.
		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example, fh 1.2 gives (int)(25.0*1.2) = 30.
			tblSpisak.setRowHeight((int)(25.0*Procedure.fh));	
			
			SwingUtil.setColumn(tblSpisak, "Rbr", 30, 55, 100);// sirinaMin, sirinaPreferred, sirinaMax
			SwingUtil.setColumn(tblSpisak, "Grupa", 30, 55, 100);
			SwingUtil.setColumn(tblSpisak, "Podgrupa", 30, 55, 100);		

			// Widths are given as min, preferred, max, and 0, 0, 0 hides a column. The detail
			// layout shows the document columns and hides Naziv and SaldoIznos; the two totals
			// reports show Jm, Naziv and SaldoIznos and hide the document columns.
			if(!report.equalsIgnoreCase("IzvTotaliPoGrupama") && !report.equalsIgnoreCase("IzvTotaliPoGrupamaSaldo")){
				SwingUtil.setColumn(tblSpisak, "Artikal", 40, 60, 185);
				SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Komt", 30, 50, 785);
				SwingUtil.setColumn(tblSpisak, "Dok", 30, 50, 200);
				SwingUtil.setColumn(tblSpisak, "Datum", 30, 70, 785);
				SwingUtil.setColumn(tblSpisak, "Vrprom", 30, 50, 785);
				SwingUtil.setColumn(tblSpisak, "Kol_NI", 30, 70, 785);
				SwingUtil.setColumn(tblSpisak, "Cijena", 30, 70, 785);
				SwingUtil.setColumn(tblSpisak, "Naziv", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SaldoIznos", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Kol_UL", 30, 80, 785);
				SwingUtil.setColumn(tblSpisak, "Kol_IZ", 30, 80, 785);
				SwingUtil.setColumn(tblSpisak, "HK_Ulaza", 30, 80, 785);
				SwingUtil.setColumn(tblSpisak, "Iznos_UL", 30, 80, 785);
				SwingUtil.setColumn(tblSpisak, "Iznos_IZ", 30, 80, 785);
			}else{
				SwingUtil.setColumn(tblSpisak, "Jm", 10, 40, 100);
				SwingUtil.setColumn(tblSpisak, "Naziv", 100, 190, 250);
				SwingUtil.setColumn(tblSpisak, "SaldoIznos", 60, 80, 250);
				SwingUtil.setColumn(tblSpisak, "Cijena", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Komt", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Datum", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Vrprom", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Kol_NI", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Kol_UL", 30, 70, 185);
				SwingUtil.setColumn(tblSpisak, "Kol_IZ", 30, 60, 185);
				SwingUtil.setColumn(tblSpisak, "HK_Ulaza", 30, 60, 185);
				SwingUtil.setColumn(tblSpisak, "Iznos_UL", 30, 60, 185);
				SwingUtil.setColumn(tblSpisak, "Iznos_IZ", 30, 60, 185);
				SwingUtil.setColumn(tblSpisak, "Artikal", 40, 60, 185);
			}
												
			
			// These columns are hidden in every layout even though both queries return them;
			// onItemSelect still reads PRS from the model.
			SwingUtil.setColumn(tblSpisak, "Prs", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Sifras", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Nazivkomt", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Grupa_naz", 0, 0, 0);	
			
			// The saldo variant overrides the totals layout set above, hiding the quantity and
			// amount columns and showing Cijena next to SaldoIznos; it has to run after the
			// general branch to take effect.
			if(report.equalsIgnoreCase("IzvTotaliPoGrupamaSaldo")){
				SwingUtil.setColumn(tblSpisak, "Kol_UL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Kol_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Iznos_UL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Iznos_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Cijena", 30, 65, 100);
				SwingUtil.setColumn(tblSpisak, "Artikal", 30, 65, 100);
				SwingUtil.setColumn(tblSpisak, "Podgrupa", 30, 65, 100);
				SwingUtil.setColumn(tblSpisak, "SaldoIznos", 30, 65, 100);
			}
		}
			
		
		super.configureTable();
	}	
	
	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl, so only the
	 * fields before aControl are checked. On the first failure it shows a message, moves focus to
	 * the offending field and returns false. Along the way it stores sklaid, fills the default
	 * dates, the all-komitent text and the upper group and barcode defaults, and resolves barcodes
	 * to article codes.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse comes first, so no field precedes it.
		if (aControl == txtSifras) {
			return true;
		}

		// Refreshes the filter fields from the screen before any check reads them.
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Each dodajUslov adds a condition to the readTab call that follows; the warehouse is
		// looked up by company code and warehouse code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");

		boolean result = !rs.isEmpty();

		// sklaid is 0 when no warehouse matches; both the query and the article browses use this
		// value.
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		if (rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// A warehouse with OZNAKA "C" is refused unless Procedure.ovlascenje is 4.
		if(result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Entering the sifrak field resets both dates to 01.01 and 31.12 of
		// Procedure.godina_preduzeca, overwriting any dates typed earlier.
		if(aControl == txtSifrak)
		{
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
			return true;
		}
		else {
			// sifrak 0 is shown as "0" with the fixed text SVI KOMITENTI, and printPressed then
			// adds no K.SIFRA condition.
			if(sifrak == 0){
				txtSifrak.setText(String.valueOf(0));
				txtSifrakNatpis.setText("SVI KOMITENTI");
			}
			if (sifrak > 0 && txtSifrakNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}	
		}
		
		if (aControl == txtGrupaOd) {
			return true;
		}
		
		// An empty upper group takes the lower one; for example, lower 12 and a blank upper give
		// 12, a one-group range. If both are blank it stays blank, and grupaDo 0 drops the
		// condition.
		if (aControl == txtGrupaDo) {
			if (grupaDo == 0) {
				txtGrupaDo.setText( (txtGrupaOd.getText().length() > 0) ?String.valueOf(grupaOd):"");
			}
			return true;
		}
		if (aControl == txtPodgrupaOd) {
			return true;
		}
		
		if (aControl == txtPodgrupaDo) {
			return true;
		}
		
		// Binds the article browse again, this time to the warehouse that has just been checked.
		if (aControl == txtBarOd) {
			KeyListeners.poveziBrowseArtikal(txtBarOd,application, sklaid, godina, potvrda);
			return true;
		}
		
		// Resolves the lower barcode through Procedure.nadjiNomenId and nomen; if no row matches,
		// the barcode text itself is used as the code, so "150" not found gives sifranOd 150. An
		// unchanged barcode skips the query, and sifranOd still holds the resolved code because
		// saEkrana read it from txtNatpisSifranOd.
		if (txtBarOd.getText().length()>0) {				//Uzimam barOd
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs1 = readTab("nomen");

				boolean result1 = !rs1.isEmpty();
				sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
				
				txtNatpisSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
				txtNatpisNomenOd.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
				
				if (rs1.isEmpty()) {
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtNatpisSifranOd.setText(String.valueOf(sifranOd));
					txtNatpisNomenOd.setText("");
				}
			}
		}else {
			// A blank barcode reaches this point as "0", so the code becomes 0; clearing
			// barOdStari makes the next barcode be looked up again.
			barOdStari = "";
			sifranOd=NumberUtil.strToIntDef(barOd, 0); 
			txtNatpisSifranOd.setText(String.valueOf(sifranOd));
			txtNatpisNomenOd.setText("");
		} 
	
		if (aControl == txtBarDo) {
			// Each time the upper barcode field is entered, it is overwritten with the lower
			// barcode (or cleared), so the default range covers a single article.
			txtBarDo.setText((txtBarOd.getText().length()>0) ? barOd : "");
			KeyListeners.poveziBrowseArtikal(txtBarDo,application, sklaid, godina, potvrda);
			return true;
		}
		
		// Resolves the upper barcode the same way, keeping the result in barDoStari and sifranDo.
		if (txtBarDo.getText().length()>0) {				//Uzimam barDo
			if (!barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari = barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs1 = readTab("nomen");

				boolean result1 = !rs1.isEmpty();
				if(result1){
					
					sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
					
					txtNatpisSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
					txtNatpisNomenDo.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
				}else{
					
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtNatpisSifranDo.setText(String.valueOf(sifranDo));
					txtNatpisNomenDo.setText("");
				}
			}
		}else {
			barDoStari = "";
			sifranDo=NumberUtil.strToIntDef(barDo, 0); 
			txtNatpisSifranDo.setText(String.valueOf(sifranDo));
			txtNatpisNomenDo.setText("");
		} 
		
		// Codes 150 to 120 fail here; a filled lower barcode with a blank upper one gives 150 > 0
		// and fails as well.
		if (sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}

		if (aControl == txtVrprom) {
			return true;
		}
		// A typed movement type needs a name from the lookup; a blank one leaves vrprom null and
		// means every type.
		if ( (vrprom != null) && (txtNatpisVrprom.getText().length() == 0) ) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		if (aControl == txtDatumOd) {
			return true;
		}
		
		if (datumOd ==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) {
			return true;
		}
		
		if (datumDo ==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass; only a start date after the end date is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	
	/**
	 * Checks the fields up to aControl and builds the row-level or per-article query from the
	 * filter fields, loading it into pom_kartica. Then it fills the totals strip, sets report and
	 * the title, lays out the table and passes the data and paramsMap to PripremiReport before the
	 * inherited print step.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String nazivIzvjestaja) {
		
		// This call is needed: with txtSifras as aControl, unosIspravanDo returns without reading
		// the screen, so only this call loads the filters.
		saEkrana();
		if (!unosIspravanDo(aControl)) return;
		
		// The quantity expressions depend on V.STRANA, and PS.KOL-PS.KOL gives zero for a non-null
		// KOL. Inbound quantity is zero for STRANA I, N or F, outbound quantity is zero for U, N
		// or F, and the leveling quantity is nonzero only for N; otherwise the quantity is
		// KOL*KOEF. For example, STRANA 'U' with KOL 10 and KOEF 1 gives Kol_UL 10 and Kol_IZ 0.
		String kolUlaz="(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,PS.KOL*V.KOEF)) ";
		String kolIzlaz="(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,PS.KOL*V.KOEF)) ";
		String kolNivel="(IF(V.STRANA='N',PS.KOL*V.KOEF,PS.KOL-PS.KOL)) ";
		// Amounts differ from quantities: the inbound amount is zeroed only for STRANA I, so N and
		// F rows count toward it, while the outbound amount is zeroed for U, N and F.
		String iznosUlaz= " (IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,PS.IZNMALD*V.KOEF))";
		String iznosIzlaz=" (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.IZNMALD-PS.IZNMALD,PS.IZNMALD*V.KOEF))";
		
		String orderBy= " ORDER BY G.SIFRA,POD.SIFRA,N.SIFRA,P.DPO";
		
		// Values are appended in the same order as the optional ? placeholders in the WHERE
		// clauses below; each test here must match its conditional fragment there, or the
		// parameters shift.
		ArrayList<Object> parametriZaUpitnike = new ArrayList<Object>();
		parametriZaUpitnike.add(sklaid);
		
		if (Opcije.viseGodina) {
			parametriZaUpitnike.add(godina);
		}

		if (vrprom != null) {
			parametriZaUpitnike.add(vrprom);
		}

		if (sifrak != 0) {
			parametriZaUpitnike.add(sifrak);
		}

		// The article range is added only when the upper code is nonzero, so a lower code alone
		// filters nothing; codes 0 to 300 give BETWEEN 0 AND 300.
		if (sifranDo != 0) {
			parametriZaUpitnike.add(sifranOd);
			parametriZaUpitnike.add(sifranDo);
		}

		if (grupaDo != 0) {
			parametriZaUpitnike.add(grupaOd);
			parametriZaUpitnike.add(grupaDo);
		}

		// Only podgrupaDo is tested, so podgrupaOd can enter the BETWEEN as an empty string.
		if (podgrupaDo != null) {
			parametriZaUpitnike.add(podgrupaOd);
			parametriZaUpitnike.add(podgrupaDo);
		}

		parametriZaUpitnike.add(datumOd);
		parametriZaUpitnike.add(datumDo);
		
		// Net amount per row, the inbound minus the outbound amount expression; only the totals
		// query uses it.
		String iznosSaldo=iznosUlaz+"-"+iznosIzlaz;
		
		// The warehouse is read again only to put its name into the report parameters.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel kursorSkla = readTab("skla");

		boolean rezultat = !kursorSkla.isEmpty();

		paramsMap=new HashMap<String, Object>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_skladista", rezultat ? kursorSkla.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
			   	
		// komtZaStampu is inherited and receives sifrak, where 0 means every komitent.
		komtZaStampu = sifrak;
		
		// Any aName other than the two totals captions runs the row-level query; those two
		// captions run the grouped query.
		if(!aName.contains("Totali sa kol UL i kol IZ") && !aName.contains("Totali po artikl. sa saldom")){
		
				
		// Returns one row per promets line with its document data. HK_Ulaza is KOMPAK percent of
		// the inbound quantity for VRPROM 'UL', so KOMPAK 5 and Kol_UL 200 give 10. SaldoIznos is
		// a zero column here so that both queries return the same column names, which
		// configureTable relies on.
		String sqlZaMrezu= "SELECT G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,K.SIFRA as Komt,P.DOK as Dok,PS.RBR as Rbr,P.DPO as Datum, P.VRPROM as Vrprom,"
			+kolUlaz+" as Kol_UL,"
			+kolIzlaz+" as Kol_IZ,"+"(IF(P.VRPROM='UL' , (N.KOMPAK*"+kolUlaz+")/100, 0.00)) as HK_Ulaza,"+kolNivel+" as Kol_NI,"
			+" PS.MALCEN as Cijena,"+iznosUlaz +" as Iznos_UL,"+iznosIzlaz +" as Iznos_IZ,"
			+"PRS.SIFRA as Prs, "
			+" N.JM as Jm,S.SIFRA as Sifras,K.NAZIV as Nazivkomt,G.NAZIV as Grupa_naz,N.NAZIV as Naziv,PS.KOL-PS.KOL as SaldoIznos ";
		
		// The LEFT JOINs keep promet rows that lack a related row, but when the K, N, G or POD
		// filters are active their WHERE conditions drop those rows.
		sqlZaMrezu+=" FROM promet AS P"  								
			+" LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"     
			+" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
			+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
			+" LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
			+" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
			+" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
			+" LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
			+" WHERE P.SKLAID=?"
			+(Opcije.viseGodina?" AND P.GODINA=? ":"")
			+(vrprom != null ? " AND P.VRPROM = ? " : "")
			+(sifrak!=0? " AND K.SIFRA = ? ": "")
			+(sifranDo!=0? " AND (N.SIFRA BETWEEN ? AND ?) ": "")
			+(grupaDo!=0? " AND (G.SIFRA BETWEEN ? AND ?) ": "")
			+(podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
			+" AND (P.DPO BETWEEN ? AND ?) "
			+orderBy;
		
			pom_kartica = DataCollector.vratiKursorZa(sqlZaMrezu, parametriZaUpitnike);
		}else{
			
			// Groups by N.SIFRA and sums quantities and amounts per article. @brojac numbers the
			// output rows and @ukkol turns SaldoIznos into a running total; for example, net
			// amounts of 100 and -30 give SaldoIznos 100 and then 70.
			String sqlTotal="SELECT @brojac:=@brojac+1 as Rbr,G.SIFRA as Grupa,POD.SIFRA as Podgrupa,N.SIFRA as Artikal,N.NAZIV as Naziv,N.JM as Jm,sum("+kolUlaz+") Kol_UL," +														   
					"sum("+kolIzlaz+") Kol_IZ, SUM(IF(P.VRPROM='UL' , (N.KOMPAK*"+kolUlaz+")/100, 0.00)) as HK_Ulaza,PS.MALCEN as Cijena, "+
					"sum("+iznosUlaz+") Iznos_UL, sum("+iznosIzlaz+") Iznos_IZ, "+
					"(@ukkol:=@ukkol+sum("+iznosSaldo+")) as SaldoIznos,K.SIFRA as Komt,P.DOK as Dok,P.DPO as Datum,P.VRPROM as Vrprom,(PS.KOL-PS.KOL) as Kol_NI,"+
					" PRS.SIFRA as Prs,S.SIFRA as Sifras,K.NAZIV as Nazivkomt,G.NAZIV as Grupa_naz ";
			
			sqlTotal+=" from promet as P "	
					+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"     
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
					+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
					+ " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
			         + " WHERE P.SKLAID=?"
			         + (Opcije.viseGodina?" AND P.GODINA=? ":"")
			         + (vrprom != null ? " AND P.VRPROM = ? " : "")
			         + (sifrak!=0? " AND K.SIFRA = ? ": "")
			         + (sifranDo!=0? " AND (N.SIFRA BETWEEN ? AND ?) ": "")
			         + (grupaDo!=0? " AND (G.SIFRA BETWEEN ? AND ?) ": "")
			         + (podgrupaDo != null ? " AND (POD.SIFRA BETWEEN ? AND ?) " : "")
			         + " AND (P.DPO BETWEEN ? AND ?) "
			         + " GROUP BY N.SIFRA "
			         +" "+ orderBy;
			
				// korisnicke promjenljive za redni broj i kumulativni saldo se resetuju prije upita
				pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0 ",sqlTotal, parametriZaUpitnike);				
		}
		
		// Both button captions show all three totals fields with lblUkupno3; the saldo caption
		// below shows only the third field, with lblUkupno1.
		if(aName.equalsIgnoreCase("Promet po grupama") || aName.equalsIgnoreCase("Totali sa kol UL i kol IZ")){
			
			txtSaldoVrednost1.setVisible(true);
			txtSaldoVrednost2.setVisible(true);
			txtSaldoVrednost3.setVisible(true);
			lblUkupno1.setVisible(false);
			lblUkupno3.setVisible(true);
		}
			
			if(aName.equalsIgnoreCase("Totali po artikl. sa saldom")){
				txtSaldoVrednost1.setVisible(false);
				txtSaldoVrednost2.setVisible(false);
				txtSaldoVrednost3.setVisible(true);
				lblUkupno1.setVisible(true);
				lblUkupno3.setVisible(false);
			}
			
			// Repaints the inherited south panel so the visibility changes appear.
			super.panelS.repaint();
		
			
			// Gets the column totals from Procedure.vratiSaldoZaKolone, read below by the
			// upper-case names passed in.
			Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,new String[] { "IZNOS_UL", "IZNOS_IZ"});
			// For this caption the difference goes into the first field and is taken between
			// totals that are already rounded, whereas the next caption rounds after subtracting.
			// For example, UL 100.004 and IZ 40.006 give 100.00 - 40.01 = 59.99 here but
			// round(59.998) = 60.00 below.
			if(aName.equalsIgnoreCase("Promet po grupama")){
				txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2)).trim());
				txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim());
				txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2) - NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim().trim());
			}
			if(aName.equalsIgnoreCase("Totali sa kol UL i kol IZ")){
				txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2)).trim());
				txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim());
				txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL") - saldaKolona.get("IZNOS_IZ"), 2)).trim().trim());
			}
			if(aName.equalsIgnoreCase("Totali po artikl. sa saldom")){
				txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL") - saldaKolona.get("IZNOS_IZ"), 2)).trim());
			}

		// report must be set before configureTable, which chooses its column layout from it, and
		// before the title lookup.
		report=nazivIzvjestaja;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);		
		
		configureTable();	
		PripremiReport.Pripremi(report,pom_kartica, paramsMap, application);
				
		super.printPressed(aControl, aName, nazivIzvjestaja);		
		
	}
	
	/**
	 * What a double-click does depends on the report that ran last: rows of the detail report open
	 * the document form for the listed movement types, and rows of the totals report open the
	 * article card.
	 */
	@Override
	public void onItemSelect(int brojReda, int brojKolone, boolean dvoklik) {
	
		if(dvoklik && report.equalsIgnoreCase("IzvPrometPoDobavljacima")){
			
			// Only the listed movement type codes open PrometUlaz; a double-click on any other
			// type does nothing.
			String pom_vrprom = pom_kartica.getStringAtCol(brojReda,"Vrprom");
		
			if ("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom) || "IN".equalsIgnoreCase(pom_vrprom) || "PD".equalsIgnoreCase(pom_vrprom)
			|| "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom) || "SU".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom)) {
				
				// Passes sifras and godina together with the row's movement type and its PRS and
				// Dok values read as int.
				PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(brojReda, "PRS"),pom_kartica.getIntAtCol(brojReda, "Dok"));
				application.showFrame(form);
			}
			
		}
				
		if (dvoklik && report.equalsIgnoreCase("IzvPrometPoDobavljacimaTotali")) {
			
			// The row's Artikal code is passed as both article arguments, alongside sifras and
			// godina.
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica.getIntAtCol(brojReda, "Artikal"),pom_kartica.getIntAtCol(brojReda, "Artikal"));
			application.showFrame(form);
		}
		
	}

}
