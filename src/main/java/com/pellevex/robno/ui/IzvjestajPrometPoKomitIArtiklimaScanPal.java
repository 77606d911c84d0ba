/*
 * A report window that collects a warehouse, an optional customer, an optional article range, a
 * date range and a services filter, then prints one of two turnover reports. Input is read from
 * the fields into member variables by saEkrana. unosIspravanDo validates the fields top to bottom,
 * stopping at the control being checked, and resolves warehouse, customer and article codes into
 * database ids. printPressed runs the full validation, builds the SQL and its positional parameter
 * list from that state, and hands both to PokreniReport after the print dialog is confirmed.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

public class IzvjestajPrometPoKomitIArtiklimaScanPal extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472918L;

	private JTextField txtSifras; 
	private JTextField txtSifrasNatpis; 
	private JTextField txtSifrasVrsta; 
	
	private JTextField txtSifrak; 
	private JTextField txtSifrakNatpis; 
	
	private JTextField txtBarOd; 
	private JTextField txtSifranOd; 
	private JTextField txtSifranOdNatpis; 
	
	private JTextField txtBarDo; 
	private JTextField txtSifranDo; 
	private JTextField txtSifranDoNatpis; 
	
	private JTextField txtDatumOd; 
	private JTextField txtDatumDo;
	private JTextField txtPdvDN;	
	private JTextField txtUsluga;
	

	
	/**
	 * Company year, passed to the article browse and added as the GODINA parameter when
	 * Opcije.viseGodina is set.
	 */
	private int godina = 0;
	
	private int sifras = 0;
	private int sifranOd = 0;
	private int sifrak = 0;
	private String barOd = "";
	private int  sifranDo = 0;
	private String barDo = "";
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private String usluga = "";
		
	/**
	 * Warehouse id resolved in unosIspravanDo; it stays 0 until a valid warehouse code has been
	 * checked.
	 */
	private int sklaid;
	/**
	 * Customer id resolved from sifrak, or 0 when no customer row matches.
	 */
	private int komtid = 0;	
	/**
	 * True when the warehouse kind shown in txtSifrasVrsta is M or Q; it decides whether PDV
	 * defaults to D or N.
	 */
	private boolean sklaVrstaM = false;
	private String barOdStari = "";   //zadnji provjereni bar kod, da se artikal ne trazi ponovo ako se nije promijenio
	/**
	 * Same role as barOdStari, but for the end barcode of the range.
	 */
	private String barDoStari = ""; 
	
	public IzvjestajPrometPoKomitIArtiklimaScanPal(Application aApp) {
		super(aApp);
		setTitle("Lista prometa po komitentima i artiklima scan-pal");
		godina = Procedure.godina_preduzeca;
		pack();
	}
		
	@Override
	protected void initComponents() {
		
		// Each editable field gets a ProveraUnosaListener bound to this frame, so leaving a field
		// triggers validation up to that field.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// Two listeners on the warehouse code fill the name and the warehouse kind from SKLA;
		// saEkrana later reads that kind field.
		txtSifras.addFocusListener(new NazivPoKljucuListener( txtSifras, txtSifrasNatpis, "SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);	
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA","SIFRA","VRSTA_SKLADISTA"));
				
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));        		
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(216);
		txtSifrak.addFocusListener(new NazivPoKljucuListener( txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
					
		txtBarOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// sklaid is still 0 at this point, so the article browse is bound again in unosIspravanDo
		// once the warehouse is resolved.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
		// Read-only article code that unosIspravanDo fills after a barcode lookup; saEkrana reads
		// sifranOd back from it.
		txtSifranOd = SwingUtil.createReadOnlyTextField(45);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(145);
		
		txtBarDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		txtSifranDo = SwingUtil.createReadOnlyTextField(45);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(145);				
					
		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		
		txtPdvDN = SwingUtil.createSelectAllTextField(25,true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
		
					
		txtUsluga = SwingUtil.createSelectAllTextField(25, true);
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUsluga.setDocument(new StringDocument(1));
		
	}

	/**
	 * North and south stay empty; the inputs sit in the west and the print buttons in the east.
	 */
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
	}
	
	@Override
	protected void layoutComponentsNorth(Container aContainer) {		
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Rows are added in the same order that unosIspravanDo validates the fields.
		JPanel content = createGridPane(0, 1);
		JPanel row = null;		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal od:", 92));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 92));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);	
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez(D-N):", 92));
		row.add(txtPdvDN);
		content.add(row);	
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Usluge:", 92));
		row.add(txtUsluga);
		content.add(row);	
		
		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		// The second report name is the one printPressed checks before adding the HAVING filter
		// for unrealised rows.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Promet po komitent. i artikl.", "IzvPrometPoKomtIArtiklScanPal")));		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Promet po artikl. i komit. NEOSTVARENO", "IzvPrometPoKomtIArtiklScanPalN")));
		aContainer.add(content);
	}
	
		
	public void printPressed(Component aControl, String aName, String aReport) {
		// The button is none of the input fields, so validation runs through every check and fills
		// all member values before the query is built.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		
		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		
		// With catalog display on, the article name becomes KATBROJ and NAZIV joined by ' - '.
		String nazivArtikla = kataloski_prikaz?" concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIVNOMEN,":" N.NAZIV NAZIVNOMEN,";
		String kol_b = "";
		String kol_bpred = "";
		
		// For STRANA U, N or F the quantity is zeroed (KOL-KOL); otherwise KOL is negated when
		// KOEF is -1. For example, KOL 5 with KOEF -1 gives -5.
		kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
		kol_bpred = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PRS.KOL-PRS.KOL,(IF(V.KOEF=-1,PRS.KOL*V.KOEF,PRS.KOL)))) ";

		// Net amount is IZNMALD minus IZNOSRAB, zeroed for STRANA U, N or F and negated for KOEF
		// -1. For example, 100 and 10 with KOEF -1 give -90.
		String iznmaldB = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
		String iznmaldBPred = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PRS.IZNMALD-PRS.IZNMALD,(IF(V.KOEF=-1,(PRS.IZNMALD - PRS.IZNOSRAB)*-1,(PRS.IZNMALD - PRS.IZNOSRAB)))))";
		
		
		// The warehouse is read again here to fill the report header parameters; the local sklaid
		// comes from the same lookup.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
				
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
				
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");		
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));	
		paramsMap.put("filteri", "PREDRAČUN");
		
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		// Nothing is queried or printed unless the print dialog is confirmed.
		if (sd.execute()) {

			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());		
			// Parameters must be added in the same order as the placeholders: sklaid, godina when
			// viseGodina is set, vrprom, komtid when sifrak is not 0, then both article codes when
			// sifranDo is not 0, then both dates.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);		
			if(Opcije.viseGodina){params.add(godina);}
			params.add(vrprom);
	
			if(Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);		
			
			// Looks up the customer id again for the current sifrak; it is sent only when a
			// customer code was entered.
			dodajUslov("SIFRA", sifrak);							
			CursorTableModel komt = findCol("komt", "ID");		
			
			komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
			
			if (sifrak != 0) {				
				params.add(komtid);				
			}	
			
			// Both article codes go in only when an end code exists, which matches the BETWEEN
			// clause appended under the same condition.
			if (sifranDo != 0) {				
				params.add(sifranOd); 
				params.add(sifranDo);
			}
			// Both dates are non-null here because validation rejected null dates before this
			// point.
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));

														
			// Rows start from predrac and its lines; promet is joined through P.SIFRAP and its
			// lines are matched on the same article. The filter on P.VRPROM uses vrprom, which is
			// always IZ. A services value containing U keeps only PROIZVOD 'U' articles, and one
			// containing A keeps the others.
			String sql = new StringBuilder("SELECT S.SIFRA SIFRAS,N.SIFRA AS SIFRAN, ").append(nazivArtikla)
			.append(" N.JM,PS.MALCEN,P.VRPROM,").append(kol_b).append(" KOL_B,").append(kol_bpred).append(" KOL_BPRED,")				
			.append(" P.DOK,PS.RBR,P.DPO,PS.IZNOSRAB,POR.SIFRA AS SIFPOR,").append(iznmaldB).append(" IZNMALD_B,").append(iznmaldBPred).append(" IZNMALD_BPRED,")
			.append(" PS.IZPDV,K.SIFRA SIFRAK,(K.NAZIV)NAZIVKOMT,V.STRANA,V.KOEF,N.KOMPAK, ")				
			.append(" (PR.DOK)DOKPRED,(PRS.RBR)RBRPRED,(PR.DPO)DPOPRED ")
			
			.append(" FROM predrac AS PR ")											
			.append(" LEFT OUTER JOIN predracs AS PRS ON PR.ID=PRS.PREDRACID")			
			.append(" LEFT OUTER JOIN promet AS P ON P.SIFRAP=PR.ID")							
			.append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID AND PS.NOMENID=PRS.NOMENID ")
			.append(" LEFT OUTER JOIN nomen AS N ON PRS.NOMENID=N.ID")						
			.append(" LEFT OUTER JOIN komt AS K ON PR.KOMTID=K.ID")				
			.append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA ")
			.append(" LEFT OUTER JOIN skla AS S ON PR.SKLAID=S.ID")			
			.append(" LEFT OUTER JOIN porez AS POR ON PRS.POREZID=POR.ID ")
			.append(" WHERE  P.SKLAID = ? ")	
			.append(Opcije.viseGodina?" AND P.GODINA=? ":"")
			.append(" AND P.VRPROM = ? ")
			.append(sifrak != 0 ? " AND K.ID = ?   " : "")
			.append(sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
			.append(" AND P.DPO BETWEEN ? AND ? ")
			.append(usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "")
			.append(usluga.contains("A") ? " AND N.PROIZVOD<> 'U' " : "")
			.append(aReport.equalsIgnoreCase("IzvPrometPoKomtIArtiklScanPalN")?" HAVING ISNULL(IZNMALD_B)=1 ":"")
			.append(" order By PR.SKLAID,PR.KOMTID,PR.DOK ").toString();

			
			// PokreniReport receives the report name, SQL, ordered parameters, header map and the
			// printer choices from the dialog.
			new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac,sd.stampacOpciono);

		}
	}
	
	
	@Override
	public void saEkrana() {
		// Codes that are not numbers become 0, and 0 means the field was left empty.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);		
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());		
		// An empty barcode is stored as "0"; the lookups in unosIspravanDo test the field text,
		// not this value.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";			
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);					
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";	
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);				
		// The turnover kind is fixed to IZ for both reports.
		vrprom = "IZ";
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());	
		usluga = txtUsluga.getText().trim();		                  
	}
	

	/**
	 * Validation runs in field order and returns true as soon as it reaches aControl, so leaving a
	 * field checks only that field and the ones before it. A false result shows a message and
	 * moves focus to the field at fault.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl){
		// Leaving the warehouse field itself is accepted without checks, so its listeners can fill
		// in the name first.
		if (aControl == txtSifras) {
			return true;
		}
		
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);							
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		
		// Parsed as !result || (ovlascenje != 4 && oznaka is C), so a C-marked warehouse is
		// refused unless the authorisation level is 4.
		if (!result || Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty name means the name listener found no warehouse for the code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Leaving the customer field presets the dates to 01.01 through 31.12 of the company year.
		if (aControl == txtSifrak) {
			txtDatumOd.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
			txtDatumDo.setText(new StringBuilder("31.12.").append(Procedure.godina_preduzeca).toString());
			return true;
		}
		
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		
		// On reaching the start barcode, the customer id is resolved and PDV is defaulted from the
		// warehouse kind. The browse is then bound again with the now-known sklaid.
		if (aControl == txtBarOd) {
			if(Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);			
			dodajUslov("SIFRA", sifrak);
			CursorTableModel rs1 = readTab("komt");			
			komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0; 
			
			txtPdvDN.setText(sklaVrstaM ? "D" : "N");				
				
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);			
			return true;
		}
		
		// The article is looked up only when the barcode differs from the last one checked.
		// Otherwise sifranOd keeps the code already shown in txtSifranOd.
		if (txtBarOd.getText().length() > 0 && !barOd.equalsIgnoreCase(barOdStari)) {
			barOdStari = barOd;
			dodajUslov("ID", Procedure.nadjiNomenId(barOd));
			CursorTableModel rs1 = readTab("nomen");			
			boolean result1 = !rs1.isEmpty();			
			if (!result1) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
				SwingUtil.setFocusTo(txtBarOd, true);
				return false;
			}
			sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
			txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
			txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");			
		} else if (txtBarOd.getText().length() == 0) {
			barOdStari = "";
			sifranOd = 0;
			txtSifranOd.setText("");
			txtSifranOdNatpis.setText("");
		}
		
		if (aControl == txtBarDo) {		
			// Sets the end barcode to the start barcode, or clears it when no start barcode was
			// given, then binds its browse to the resolved warehouse.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
			return true;
		}
		
		if (txtBarDo.getText().length() > 0 && !barDo.equalsIgnoreCase(barDoStari)) {
			barDoStari = barDo;
			dodajUslov("ID", Procedure.nadjiNomenId(barDo));
			CursorTableModel rs1 = readTab("nomen");			
			boolean result1 = !rs1.isEmpty();			
			if (!result1) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
				SwingUtil.setFocusTo(txtBarDo, true);
				return false;
			}
			sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
			txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
			txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");			
		} else if (txtBarDo.getText().length() == 0) {
			barDoStari = "";
			sifranDo = 0;
			txtSifranDo.setText("");
			txtSifranDoNatpis.setText("");
		}
		
		// A start code without an end code is refused. When both are 0, no article filter is
		// applied later.
		if (sifranOd > 0 && sifranDo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		// For example, a start of 120 and an end of 80 is refused; equal codes select a single
		// article.
		if (sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge !");
			SwingUtil.setFocusTo(txtBarOd, true);
			return false;
		}
		
		if (aControl == txtDatumOd) {			
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo){			
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal start and end dates are allowed; only a start after the end is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
				
		if (aControl == txtPdvDN) {			
			return true;
		}
		
		if (aControl == txtUsluga) {			
			return true;
		}							
		
		
		return true;
		
	}
	

}
