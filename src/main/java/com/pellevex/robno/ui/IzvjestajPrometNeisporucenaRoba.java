/*
 * Shows a report of ordered goods not yet fully issued. Order items are matched against issue
 * movements of the same warehouse, year and document number, with optional filters for
 * salesperson, customer, article, group, subgroup and date range. unosIspravanDo checks the entry
 * fields in the same order as the screen rows and fills default values along the way. saEkrana
 * copies the field text into the filter fields. printPressed validates, builds one of two SQL
 * queries with a matching positional parameter list, shows the total value, sets column widths
 * through configureTable and prepares the printable report.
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
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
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

public class IzvjestajPrometNeisporucenaRoba extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 1L;
	private JTextField txtSifras,txtSifrasNatpis,txtSifrasVrsta,txtSifrak,txtSifrakNatpis,txtGrupaOd,txtGrupaDo,txtGrupaNatpis,txtPutnikOd,
					   txtPutnikDo,txtPutnikNatpis,txtPodgrupaOd,txtPodgrupaDo,txtPodgrupaNatpis,txtBarOd,txtBarDo,txtNatpisSifranOd,txtNatpisSifranDo,
					   txtNatpisNomenOd,txtNatpisNomenDo,txtDatumOd,txtDatumDo,txtSaldoVrednost;
	
	/**
	 * Business year, taken from Procedure.godina_preduzeca in the constructor and passed to the
	 * article browse.
	 */
	private int godina = 0;
	private int sifras = 0;
	private int sifrak = 0; 	
	private int grupaOd = 0;
	private int grupaDo = 0;
	private int putnikOd=0;
	private int putnikDo=0;
	private String podgrupaOd = "";
	private String podgrupaDo = "";	
	private String barOd = "";
	private String barDo = "";
	private int sifranOd = 0;
	private int sifranDo = 0;             
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Internal ID of the warehouse, found in unosIspravanDo from the entered warehouse code; it is
	 * the first query parameter and scopes the article browse.
	 */
	private int sklaid;
	/**
	 * Last article text that was looked up for each bound, so the nomen table is only read again
	 * when the text changes.
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	
	/**
	 * Passes the frame size to the superclass. Validating up to txtSifras returns true at once, so
	 * this call checks nothing.
	 */
	public IzvjestajPrometNeisporucenaRoba(Application app){
		super(app,750,365); 
		unosIspravanDo(txtSifras);
		setTitle("Neisporučena roba");
		godina = Procedure.godina_preduzeca;		
		pack();
	}
	/**
	 * Creates the filter fields. Each editable field gets a ProveraUnosaListener that ties it to
	 * unosIspravanDo, plus a document that limits what can be typed.
	 */
	@Override
	protected void initComponents() {		
		txtSifras = SwingUtil.createSelectAllTextField(40, true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(205);
		// Two lookup listeners on the same field fill the warehouse name and, below, its
		// VRSTA_SKLADISTA column from the SKLA table.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));	
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(21);		
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtPutnikOd = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikOd.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(146);
		txtPutnikOd.addFocusListener(new NazivPoKljucuListener(txtPutnikOd, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd, application));	
		
		txtPutnikDo = SwingUtil.createSelectAllTextField(41, true, SwingConstants.RIGHT);
		txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikDo.setDocument(new NumberDocument(6));
		// Both salesperson bounds write their name into the single txtPutnikNatpis, so it shows
		// whichever bound was looked up last; groups and subgroups share one name field the same
		// way.
		txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));	
		
		txtSifrak = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(227);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application)); 
		
		txtGrupaOd = SwingUtil.createSelectAllTextField(40, true,SwingConstants.RIGHT);
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaOd.setDocument(new NumberDocument(6));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(146);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));
		
		txtGrupaDo = SwingUtil.createSelectAllTextField(41, true, SwingConstants.RIGHT);
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDo.setDocument(new NumberDocument(6));
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));

		txtPodgrupaOd = SwingUtil.createSelectAllTextField(40, true,SwingConstants.RIGHT);
		txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
		// Subgroup codes use a StringDocument and stay strings all the way into the BETWEEN
		// condition, unlike the numeric group codes.
		txtPodgrupaOd.setDocument(new StringDocument(6));
		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(146);
		txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application));
		
		txtPodgrupaDo = SwingUtil.createSelectAllTextField(41, true, SwingConstants.RIGHT);
		txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaDo.setDocument(new StringDocument(6));
		txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo, application));
		
		txtBarOd = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(20));
		txtNatpisSifranOd = SwingUtil.createReadOnlyTextField(40,SwingConstants.RIGHT);
		txtNatpisNomenOd = SwingUtil.createReadOnlyTextField(186);
		// The browse receives the sklaid and godina values as they are at this moment.
		// unosIspravanDo binds it again once the warehouse ID is known.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application,sklaid,godina,potvrda);
		
		txtBarDo = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(20));
		txtNatpisSifranDo = SwingUtil.createReadOnlyTextField(40,SwingConstants.RIGHT);
		txtNatpisNomenDo = SwingUtil.createReadOnlyTextField(186);
		KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid,godina,potvrda);
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());		
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());		
		
		// Red read-only field that shows the rounded VREDNOST total after a query.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(90,20,12,SwingConstants.RIGHT,Color.red,Color.white);
	}
	JLabel lblUkupno1,lblUkupno3;
	@Override
	protected void layoutComponentsCenter(Container okvir) {
		JPanel panelZaPolja = createGridPane(5,1); 

		/* - - - - - centralni panel - - - - - */
		JPanel content1 = createBorderPane();
		
		// The rows follow the same order in which unosIspravanDo checks the fields: warehouse,
		// salesperson, group, subgroup, article, customer, dates.
		JPanel red1 = createFlowPane(); 
		red1.add(SwingUtil.createJLabel("Skladište:",92));
		red1.add(txtSifras);
		red1.add(txtSifrasNatpis);
		red1.add(txtSifrasVrsta);

		red1.add(SwingUtil.createJLabel("Putnik:",92));
		red1.add(txtPutnikOd);
		red1.add(SwingUtil.createJLabel("Do:",39));
		red1.add(txtPutnikDo);
		red1.add(txtPutnikNatpis);
		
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
		red4.add(SwingUtil.createJLabel("Komitent:",92)); 
		red4.add(txtSifrak);
		red4.add(txtSifrakNatpis);
		red4.add(SwingUtil.createJLabel("Datum od:",92));
		red4.add(txtDatumOd);
		red4.add(SwingUtil.createJLabel("Do:",20));
		red4.add(txtDatumDo);
		panelZaPolja.add(red4);

		content1.add(panelZaPolja, BorderLayout.SOUTH);
		okvir.add(content1);
	}
	@Override
	protected void layoutComponentsEast(Container okvir) {
		JPanel panelZaDugmad = createGridPane(0,1);		
		// The button text chooses the SQL branch in printPressed, and the second argument becomes
		// the report name that configureTable checks.
		panelZaDugmad.add(createButton(new DoActionMreza(this,"Pregled","IzvPrometNeisporucenaRoba")));
		panelZaDugmad.add(createButton(new DoActionMreza(this,"Total po artiklima","IzvPrometNeisporucenaRobaTotal")));
		
		okvir.add(panelZaDugmad);
	}
	@Override
	protected void layoutComponentsSaldo(Container okvir) {
		JPanel red1 = createFlowPane();
		// The printer button is bound to txtSifras.
		red1.add(createButton(new StampacAction(this, "Štampač",txtSifras)));		
		
		lblUkupno1 = SwingUtil.createJLabel("Ukupno:",700,16,Color.red);
		red1.add(lblUkupno1);
		red1.add(txtSaldoVrednost);
		lblUkupno1.setVisible(true);
		
		okvir.add(red1); 
	}
	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Reads every filter from its text field. Empty or non-numeric numeric fields become 0, and 0
	 * later means "no filter".
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
		putnikOd = NumberUtil.strToIntDef(txtPutnikOd.getText().trim(), 0);
		putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(), 0);
		// Article codes are read from the display fields that unosIspravanDo fills after the
		// lookup, not from the typed barcode text.
		sifranOd = NumberUtil.strToIntDef(txtNatpisSifranOd.getText().trim(),0);
		sifranDo = NumberUtil.strToIntDef(txtNatpisSifranDo.getText().trim(),0);
		// An empty subgroup becomes null, and printPressed tests for null, not 0, to decide
		// whether to filter by subgroup.
		podgrupaOd = TextUtil.nullIfEmpty(txtPodgrupaOd.getText().trim());
		podgrupaDo = TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());		
		// An empty article field becomes "0", so in the fallback path the code parses to 0.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText()	.trim() : "0";
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText()	.trim() : "0";
		// unosIspravanDo rejects a null date before a query can run.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	@Override
	protected void configureTable() {
		// The model is only installed when a query has produced columns; the superclass is
		// configured in both cases.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			
			// Row height scales with Procedure.fh, for example 25 × 1.2 = 30 pixels.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			
			// report is set in printPressed before this call, so the widths match the query that
			// was just run.
			if(report.equalsIgnoreCase("IzvPrometNeisporucenaRoba")){
				SwingUtil.setColumn(tblSpisak, "DATUM", 34, 75, 95);
				SwingUtil.setColumn(tblSpisak, "DOK", 30, 55, 85);
				SwingUtil.setColumn(tblSpisak, "PUTNIK", 30, 45, 60);
				SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 60, 85);
				SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 60, 85);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 155, 265);
				SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 50);
				SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 45, 55, 80);
				SwingUtil.setColumn(tblSpisak, "VREDNOST", Nazivi.VRIJEDNOST(false), 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "KOLICINA", 30, 80, 155);
				SwingUtil.setColumn(tblSpisak, "KOL", 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "RAZLIKA", 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "RABAT", 30, 50, 85); 
				// These columns come from the detail query but get zero widths, so they take no
				// room in the grid.
				SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0); 
				SwingUtil.setColumn(tblSpisak, "PUTNIK_NAZ", 0, 0, 0); 
				SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 0, 0, 0);
				
			}
			// The per-article query has no date, document, salesperson or customer columns, only
			// sums, including BEZRABATA.
			if(report.equalsIgnoreCase("IzvPrometNeisporucenaRobaTotal")){
				SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 60, 85);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 255, 355);
				SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 50);
				SwingUtil.setColumn(tblSpisak, "VREDNOST", Nazivi.VRIJEDNOST(false), 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "BEZRABATA", 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "KOLICINA", 30, 80, 155);
				SwingUtil.setColumn(tblSpisak, "KOL", 30, 80, 185);
				SwingUtil.setColumn(tblSpisak, "RAZLIKA", 30, 80, 185);
			}
		}
		super.configureTable();
	}
	
	/**
	 * Checks the fields that come before aControl on the screen and returns true as soon as
	 * aControl itself is reached. Along the way it fills defaults and looks up the warehouse and
	 * articles. On a failed check it shows a message, moves focus to the faulty field and returns
	 * false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;
		
		// Refreshes the filter fields from the screen so the checks below see the current text.
		saEkrana();

		if (sifras == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// - - pronalazi skladiste
		this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifras);
		
		CursorTableModel rs = readTab("skla");
		
		boolean result = !rs.isEmpty();
		// Keeps the warehouse ID for the article browse and for the first query parameter; it
		// becomes 0 when nothing is found.
		sklaid = result ? rs.getIntAtCol("ID"): 0;

		if (rs.isEmpty()) {			
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}		
		// A warehouse marked OZNAKA "C" is rejected unless Procedure.ovlascenje is 4.
		if (result && Procedure.ovlascenje != 4	&& rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");								
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty name means the lookup listener found no warehouse for this code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Reaching the salesperson field sets the date range to the first and last day of the
		// company's business year, replacing whatever dates were typed.
		if (aControl == txtPutnikOd){	
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);	
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}	
	
		if (aControl == txtPutnikDo){			
			// An empty upper bound copies the lower one. For example, Od 12 with Do empty makes Do
			// "12", which gives a range of a single value; the same applies to groups.
			if (putnikDo == 0){
			   txtPutnikDo.setText(txtPutnikOd.getText().length() > 0 ? putnikOd + "" : "");
			}		 
			return true;
		}
		if (aControl == txtGrupaOd){
			return true;
		}
		if (aControl == txtGrupaDo){	
			if (grupaDo == 0){
				txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? grupaOd + "" : "");
			}
			return true;
		}	
		if (aControl == txtPodgrupaOd){
			return true;
		}
		if (aControl == txtPodgrupaDo){
			return true;
		}		
		
		// Binds the article browse again so it uses the sklaid that was just found.
		if (aControl == txtBarOd) {
			KeyListeners.poveziBrowseArtikal(txtBarOd, application,sklaid,godina,potvrda);
			return true;
		}
		
		// A changed barcode is resolved through nadjiNomenId and the nomen table into the article
		// code and name, and barOdStari is updated so the same text is not read again.
		if (txtBarOd.getText().length() > 0) {
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;
				this.dodajUslov("ID",Procedure.nadjiNomenId(barOd));
				rs = readTab("nomen");

				result = !rs.isEmpty();
				sifranOd = result ? rs.getIntAtCol("SIFRA"): 0;
				txtNatpisSifranOd.setText(result ? rs.getStringAtCol("SIFRA"): "");
				txtNatpisNomenOd.setText(result ? rs.getStringAtCol("NAZIV"): "");
				
				// When no article is found, the typed text itself is used as the code: "150" gives
				// 150, and text that is not a number gives 0 with an empty name.
				if(rs.isEmpty()){
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtNatpisSifranOd.setText(sifranOd+"");
					txtNatpisNomenOd.setText("");	
				}
			}
		} else {
			// An empty field clears the cache, and barOd is "0" here, so the code shown becomes 0.
			barOdStari = "";
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtNatpisSifranOd.setText(sifranOd+"");
			txtNatpisNomenOd.setText("");		
		}
		
		if (aControl == txtBarDo) {		
			// Reaching the upper article bound replaces its text with the lower bound (or clears
			// it), and then binds the browse again.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid,godina,potvrda);
			return true;
		}
		
		// Same lookup and fallback as for the lower bound, using barDoStari as the cache.
		if (txtBarDo.getText().length() > 0) {
			if (!barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari = barDo;
				
				this.dodajUslov("ID",Procedure.nadjiNomenId(barDo));
				rs = readTab("nomen");

				result = !rs.isEmpty();
				if (result) {
					sifranDo = result ? rs.getIntAtCol("SIFRA"): 0;
					txtNatpisSifranDo.setText(result ? rs.getStringAtCol("SIFRA"): "");
					txtNatpisNomenDo.setText(result ? rs.getStringAtCol("NAZIV"): "");					
				} else {
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtNatpisSifranDo.setText(sifranDo+"");
					txtNatpisNomenDo.setText("");	
				}
			}
		} else {
			barDoStari = "";
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtNatpisSifranDo.setText(sifranDo+"");
			txtNatpisNomenDo.setText("");		
		}
	
				
		// An article range in reverse order is refused; for example, codes 200 to 150 fail here.
		if (sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this,"Šifra artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}			
		if (aControl == txtSifrak) {
			return true;
		}
		// Customer 0 is written back as "0" with the label "SVI KOMITENTI", and no customer
		// condition is added to the query.
		if (sifrak == 0) {
			txtSifrak.setText(String.valueOf(0));
			txtSifrakNatpis.setText("SVI KOMITENTI");
		}
		// A non-zero customer code whose name lookup returned nothing is invalid.
		if (sifrak > 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		
		if (aControl == txtDatumOd) {
			return true;
		}
		// Both dates are required. A start date equal to the end date is allowed; only a start
		// date after the end date is refused.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}		
		return true;
	}
	
	/**
	 * Validates the filters, runs the query chosen by the button text, shows the total value, and
	 * then sets the report name and title before the table and the printed report are prepared.
	 */
	@Override
	public void printPressed(Component aControl, String opisDugmeta,String nazivIzvjestaja) {
		// The filter fields must be fresh before validation and before the query parameters are
		// built.
		saEkrana();
		if (unosIspravanDo(aControl) == false) {
			return;
		}
		// Positions refer to the select list of the detail query: salesperson, date, customer,
		// document, article.
		String orderBy = " ORDER BY 4,2,5,3,6";

		// Parameters are added in the same order and under the same conditions as the ?
		// placeholders in both queries. For example, with one year only, salesperson range 1 to 5
		// and no other filters, the list is sklaid, 1, 5, datumOd, datumDo.
		ArrayList<Object> parametriZaUpitnike = new ArrayList<Object>();
		parametriZaUpitnike.add(sklaid);
		if(Opcije.viseGodina)
			parametriZaUpitnike.add(godina);
		// A range filter is only applied when its upper bound is non-zero; a lower bound on its
		// own does not filter anything.
		if(putnikDo != 0){
			parametriZaUpitnike.add(putnikOd);
			parametriZaUpitnike.add(putnikDo);
		}
	
		if(sifrak != 0){
			parametriZaUpitnike.add(sifrak);
		}	
		if(sifranDo != 0){
			parametriZaUpitnike.add(sifranOd);
			parametriZaUpitnike.add(sifranDo);
		}		
		if(grupaDo != 0){
			parametriZaUpitnike.add(grupaOd);
			parametriZaUpitnike.add(grupaDo);
		}		
		// A missing lower subgroup becomes an empty string, so the range starts from the lowest
		// string value.
		if(podgrupaDo != null){
			parametriZaUpitnike.add(podgrupaOd != null ? podgrupaOd : "");
			parametriZaUpitnike.add(podgrupaDo);
		}		
		parametriZaUpitnike.add(datumOd);
		parametriZaUpitnike.add(datumDo);
	
		// Reads the warehouse again only to put its code and name into the report header
		// parameters.
		this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA",sifras);
		CursorTableModel kursorSkla = readTab("skla");

		boolean rezultat = !kursorSkla.isEmpty();

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", rezultat ? kursorSkla.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", rezultat ? kursorSkla.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do",Util.formatDate(datumDo));
		// The customer code is stored in the inherited komtZaStampu field for printing.
		komtZaStampu = sifrak;

		// - - -u zavisnosti od odabrane opcije dobija drugi SQL upit
		if (opisDugmeta.equalsIgnoreCase("Pregled")) {
			
									
			// Each order item is joined to the issue ('IZ') movement with the same warehouse, year
			// and document, and to that movement's line for the same article. Missing issued
			// quantities count as 0. For example, 10 ordered and 4 issued at price 2.50 give KOL
			// 4, RAZLIKA 6 and VREDNOST 15.00. Items issued in full (10 of 10) are left out by the
			// last condition.
			String sql = "SELECT P.SKLAID,DATE(POR.DATUM) AS DATUM,POR.DOK,POR.PUTNIKID PUTNIK,K.SIFRA SIFRAK, "
					+ " N.SIFRA SIFRAN,N.NAZIV,N.JM,PORS.KOLICINA,COALESCE(PS.KOL,0)KOL,(PORS.KOLICINA-COALESCE(PS.KOL,0))RAZLIKA"
					+ ",PORS.CENA,ROUND(PORS.CENA*(PORS.KOLICINA-COALESCE(PS.KOL,0)),2)VREDNOST,"
					+ "PORS.RABAT,K.NAZIV KOMT_NAZIV,PUTNIK.NAZIV PUTNIK_NAZ "
					+ " FROM porudzbenica POR "
					+ " LEFT OUTER JOIN porudzbenicastavka PORS ON POR.ID=PORS.PORUDZBENICAID "
					+ " LEFT OUTER JOIN promet P ON POR.MAGACINID=P.SKLAID AND POR.GODINA=P.GODINA AND P.VRPROM='IZ' AND P.DOK=POR.DOK "
					+ " LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID AND PORS.ARTIKALID=PS.NOMENID "
					+ " left outer join nomen as N on PORS.ARTIKALID=N.ID "
					+ "left outer join grupa as G on N.GRUPAID=G.ID "
					+ "left outer join podgrupa as PG on N.PODGRUPAID=PG.ID "
					+ "left outer join komt as K on POR.KUPACID=K.ID "
					+ "left outer join putnik PUTNIK on POR.PUTNIKID=PUTNIK.SIFRA "
					+ " WHERE POR.MAGACINID = ? "
					+ (Opcije.viseGodina ? " AND POR.GODINA=?" : "")
					+ (putnikDo != 0 ? " AND (POR.PUTNIKID BETWEEN ? AND ?) " : "")
					+ (sifrak != 0 ? " AND K.SIFRA = ? " : "")
					+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (PG.SIFRA BETWEEN ? AND ?) " : "")
					+ " AND (DATE(POR.DATUM) BETWEEN ? AND ?) "
					+ " AND (PORS.KOLICINA<>PS.KOL OR PS.KOL IS NULL)" 
					+ orderBy;
			
			// The result replaces the grid model, and its VREDNOST column is summed for the total
			// field.
			pom_kartica = DataCollector.vratiKursorZa(sql, parametriZaUpitnike);

			// - - - - ISPISUJE UKUPNU VREDNOST
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.pom_kartica, new String[]{"VREDNOST"});
			// The total is rounded to two decimals before formatting, for example 1234.567 becomes
			// 1234.57.
			txtSaldoVrednost.setText(NumberUtil.formatNumber( 
					NumberUtil.round(saldaKolona.get("VREDNOST"), 2)).trim());
		}
		if (opisDugmeta.equalsIgnoreCase("Total po artiklima")) {	
			// Same joins and filters as the detail query, but grouped by article code. BEZRABATA
			// takes the RABAT percent off each line value: 15.00 with RABAT 10 gives 13.50.
			String sql = "SELECT  N.SIFRA SIFRAN,N.NAZIV,N.JM,sum(PORS.KOLICINA)KOLICINA,SUM(COALESCE(PS.KOL,0))KOL"
					+ ",SUM(PORS.KOLICINA-COALESCE(PS.KOL,0))RAZLIKA"
					+ ",PORS.CENA"
					+ ",SUM(ROUND(PORS.CENA*(PORS.KOLICINA-COALESCE(PS.KOL,0)),2))VREDNOST"
					+ ",SUM(ROUND(PORS.CENA*(PORS.KOLICINA-COALESCE(PS.KOL,0))*(1-PORS.RABAT/100),2))BEZRABATA "
					+ "FROM porudzbenica POR "
					+ " LEFT OUTER JOIN porudzbenicastavka PORS ON POR.ID=PORS.PORUDZBENICAID "
					+ " LEFT OUTER JOIN promet P ON POR.MAGACINID=P.SKLAID AND POR.GODINA=P.GODINA AND P.VRPROM='IZ' AND P.DOK=POR.DOK "
					+ " LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID AND PORS.ARTIKALID=PS.NOMENID "
					+ " left outer join nomen as N on PORS.ARTIKALID=N.ID "
					+ "left outer join grupa as G on N.GRUPAID=G.ID "
					+ "left outer join podgrupa as PG on N.PODGRUPAID=PG.ID "
					+ "left outer join komt as K on POR.KUPACID=K.ID "
					+ "left outer join putnik PUTNIK on POR.PUTNIKID=PUTNIK.SIFRA "
					+ " WHERE POR.MAGACINID = ? "
					+ (Opcije.viseGodina ? " AND POR.GODINA=?" : "")
					+ (putnikDo != 0 ? " AND (POR.PUTNIKID BETWEEN ? AND ?) " : "")
					+ (sifrak != 0 ? " AND K.SIFRA = ? " : "")
					+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (PG.SIFRA BETWEEN ? AND ?) " : "")
					+ " AND (DATE(POR.DATUM) BETWEEN ? AND ?) "
					+ " AND (PORS.KOLICINA<>PS.KOL OR PS.KOL IS NULL)"
					+ " GROUP BY N.SIFRA ";
			
			pom_kartica = DataCollector.vratiKursorZa(sql, parametriZaUpitnike);

			// - - - - ISPISUJE UKUPNU VREDNOST
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.pom_kartica, new String[]{"VREDNOST","BEZRABATA"});
			txtSaldoVrednost.setText(NumberUtil.formatNumber( 
					NumberUtil.round(saldaKolona.get("VREDNOST"), 2)).trim());
		}

		// configureTable picks column widths by this name, so it has to be set before the call
		// below.
		report = nazivIzvjestaja;
		naslov = Procedure.vratiNaslovReporta(report, opisDugmeta);
		paramsMap.put("izv_naslov", naslov);
		
		configureTable();
		// The report is prepared from the same cursor and parameters that the grid shows; the
		// superclass handles the rest of the print action.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, opisDugmeta, nazivIzvjestaja);
	}
	/**
	 * Selecting or double-clicking a row does nothing on this screen.
	 */
	@Override
	public void onItemSelect(int brojReda, int brojKolone, boolean dvoklik) {
	}
}
