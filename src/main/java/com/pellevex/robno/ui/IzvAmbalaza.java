/*
 * A Swing report window that collects filters for packaging movements and prints one of eight
 * reports from them. saEkrana copies the text fields into int, String and Date fields.
 * unosIspravanDo checks the fields from top to bottom and stops at the control being validated.
 * printPressed uses those values to look up the skla, komt and poslovna rows by code. It then
 * builds SQL_REPORT and a positional parameter list whose optional filters must stay in the same
 * order, fetches a cursor and hands it to a StampaDialog and PokreniReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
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

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;


public class IzvAmbalaza extends IzvjestajFrame
{
	/**
	 * Rebuilt on every printPressed call, so it holds only the most recent query text.
	 */
	public String SQL_REPORT = "";
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtPoslovnaJedinica;
	private JTextField txtPoslovnaJedinicaNatpis;
	private JTextField txtAmbalazaod;
	private JTextField txtAmbalazaodNatpis;
	private JTextField txtAmbalazado;
	private JTextField txtAmbalazadoNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtPutnika;
	private JTextField txtPutnikaNaziv;
	/**
	 * Zero means no komt row matched. It is reassigned both in printPressed and when
	 * txtPoslovnaJedinica is validated.
	 */
	private int komtid = 0;
	private int sifras = 0;
	private int sifrak = 0;
	private int poslovnaJedinica = 0;
	/**
	 * The ID of the matched poslovna row. It is bound as a parameter only when poslovnaJedinica is
	 * non-zero.
	 */
	private int poslovnaJedinicaId = 0;
	private int ambalazaod = 0;
	private int ambalazado = 0;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Set only by saEkrana. Neither constructor presets it, so txtPutnika always starts empty.
	 */
	private int sifraPutnika = 0;
	
	/**
	 * Leaves every filter field empty, including both dates, so the user must type everything.
	 */
	public IzvAmbalaza(Application aApp) 
	{
		super(aApp);				
		setTitle(Nazivi.izvještaj(false)+" prometa ambalaže ");		
		pack();
	}
		
	/**
	 * The text fields are used right after super(aApp), so they must already exist by then.
	 * Presets set here only seed the screen, because saEkrana overwrites all of these fields
	 * before a report runs.
	 */
	public IzvAmbalaza(Application aApp, int aSifras, int aSifrak, int aPoslovnaJedinica, int aAmbalazaod, int aAmbalazado, String aVrprom) {
		super(aApp);			
		setTitle(Nazivi.Izvještaj(false)+" ambalaže");	
		
		sifras = aSifras;
		sifrak = aSifrak;
		poslovnaJedinica = aPoslovnaJedinica;
		vrprom = aVrprom;
		ambalazaod = aAmbalazaod;
		ambalazado = aAmbalazado;
		
		// Zero is shown as an empty field, and saEkrana reads an empty field back as 0. The round
		// trip therefore keeps "no filter" intact.
		txtSifras.setText(sifras != 0?sifras+"":"");
		txtSifrak.setText(sifrak != 0?sifrak+"":"");
		txtPoslovnaJedinica.setText(poslovnaJedinica!=0?poslovnaJedinica+"":"");
		txtAmbalazaod.setText(ambalazaod != 0?ambalazaod+"":"");
		txtAmbalazado.setText(ambalazado != 0?ambalazado+"":"");
		txtVrprom.setText(vrprom);		
		
		// Defaults the range to the whole year in Procedure.godina_preduzeca, for example 01.01.Y
		// to 31.12.Y.
		txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
		
		// Applied to the six preset code fields only. txtPutnika and the two dates get no such
		// call.
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		NazivPoKljucuListener.odreagujZa(txtPoslovnaJedinica);
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		NazivPoKljucuListener.odreagujZa(txtAmbalazaod);
		NazivPoKljucuListener.odreagujZa(txtAmbalazado);
	
		pack();
	}
	
	/**
	 * Each code field is paired with a read-only natpis field that NazivPoKljucuListener fills
	 * from the given table, key column and name column. unosIspravanDo later treats an empty
	 * natpis next to a non-empty code as an invalid code.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtPutnika = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtPutnika.addFocusListener(new ProveraUnosaListener(this));
		txtPutnika.setDocument(new NumberDocument(6));
		
		txtPutnikaNaziv = SwingUtil.createReadOnlyTextField(250);
		txtPutnika.addFocusListener(new NazivPoKljucuListener(txtPutnika, txtPutnikaNaziv, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnika.addKeyListener(KeyListeners.browsePutnik(txtPutnika, application));
			
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));
		
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		txtPoslovnaJedinica = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtPoslovnaJedinica.addFocusListener(new ProveraUnosaListener(this));
		txtPoslovnaJedinica.setDocument(new NumberDocument(6));
		
		txtPoslovnaJedinicaNatpis = SwingUtil.createReadOnlyTextField(250);
		// Unlike the other code fields, this one gets no browse key listener here. Its browse is
		// attached in unosIspravanDo once the komtid is known.
		txtPoslovnaJedinica.addFocusListener(new NazivPoKljucuListener(
				txtPoslovnaJedinica, txtPoslovnaJedinicaNatpis, "poslovna", "SIFRA", "NAZIV"));
		
		txtAmbalazaod = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtAmbalazaod.setDocument(new NumberDocument(6));
		txtAmbalazaod.addFocusListener(new ProveraUnosaListener(this));
		
		txtAmbalazaodNatpis = SwingUtil.createReadOnlyTextField(250);
		txtAmbalazaod.addFocusListener(new NazivPoKljucuListener(txtAmbalazaod, txtAmbalazaodNatpis, "AMBALAZA", "SIFRA", "NAZIV"));
		txtAmbalazaod.addKeyListener(KeyListeners.browseAmbalaza(txtAmbalazaod, application));
		
		txtAmbalazado = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtAmbalazado.setDocument(new NumberDocument(6));
		txtAmbalazado.addFocusListener(new ProveraUnosaListener(this));
		
		txtAmbalazadoNatpis = SwingUtil.createReadOnlyTextField(250);
		// Both ends of the range look up the same AMBALAZA table.
		txtAmbalazado.addFocusListener(new NazivPoKljucuListener(txtAmbalazado, txtAmbalazadoNatpis, "AMBALAZA", "SIFRA", "NAZIV"));
		txtAmbalazado.addKeyListener(KeyListeners.browseAmbalaza(txtAmbalazado, application));
		
		txtVrprom = SwingUtil.createSelectAllTextField(50, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

    	txtVrpromNatpis = SwingUtil.createReadOnlyTextField(250); 
    	// The key column here is VRSTA, not SIFRA as in the other lookups.
    	txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
    	txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
    	// The date fields have no natpis. Their validity comes from Util.strToDate in saEkrana,
    	// and a null result is reported as a missing date.
    	txtDatumOd = SwingUtil.createSelectAllTextField(80,true);
    	txtDatumOd.setDocument(new DateDocument());
    	txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
    	txtDatumDo = SwingUtil.createSelectAllTextField(80,true);
    	txtDatumDo.setDocument(new DateDocument());
    	txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}
	
	/**
	 * The rows follow the same top-to-bottom order that unosIspravanDo checks. If rows are
	 * reordered, the validation order should change with them.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
				
		row.add(SwingUtil.createJLabel("Skladište:", 90));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik:", 90));
		row.add(txtPutnika);
		row.add(txtPutnikaNaziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 90));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Poslovna:", 90));
		row.add(txtPoslovnaJedinica);
		row.add(txtPoslovnaJedinicaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ambalaža od:", 90));
		row.add(txtAmbalazaod);
		row.add(txtAmbalazaodNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ambalaža do:", 90));
		row.add(txtAmbalazado);
		row.add(txtAmbalazadoNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:", 90));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 90));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}
		
	
	/**
	 * Each button carries a title and a report name. printPressed picks the ORDER BY from the
	 * report name, and each detail report shares its ordering with the matching Totali report.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this,"Promet po komt. i ambalazama","IzvAmbalaze")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Promet po putnicima, komt. i ambalazama","IzvAmbalazePutnici")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Promet po putnicima, komt., poslovnim i ambalazama","IzvAmbalazePutniciPoslovna")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Promet po ambalazama i komt.","IzvAmbalazaKomt")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Totali po komt. i ambalazama.","IzvTotalKomtAmb")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Totali po putnicima, komt. i ambalazama.","IzvTotalKomtAmbPutnici")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Totali po putnicima, komt., poslovnim i ambalazama.","IzvTotalKomtAmbPutniciPoslovna")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Totali ambalazama i po komt.","IzvTotalAmbKomt")));
		aContainer.add(content);
	}
	
	protected void layoutComponentsNorth(Container aContainer) {}
	
	protected void layoutComponentsSouth(Container aContainer) {}
	
	/**
	 * aControl is the pressed button, which matches none of the fields. unosIspravanDo therefore
	 * runs every check and refreshes all values through saEkrana before anything is read.
	 */
	public void printPressed(final Component aControl, final String aName, final String aReport) {
		if (!unosIspravanDo(aControl)) return ;
		
		// The conditions added just before readTab restrict that lookup, here by company and
		// sifras. The same pattern scopes the komt and poslovna lookups below.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		
		// Validation has already required a non-empty natpis for sifras. When no row is found,
		// sklaid becomes 0 and the name parameters fall back to 0 and an empty string.
		boolean result = !rs.isEmpty();
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
					
		Map<String, Object> paramsMap = new HashMap<String, Object>();			
		paramsMap.put("sifra_skladista", result?rs.getIntAtCol("SIFRA"):0);
		paramsMap.put("naziv_skladista", result?rs.getStringAtCol("NAZIV"):"");		
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		
		String orderBy = "";
		
		// With Opcija.KRUSIK_KASA on, napomena_opc gets the fixed notice followed by a line of 240
		// underscores. With it off, napomena_opc is an empty string.
		boolean krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		paramsMap.put("napomena_opc", krusik_kasa?
				"NAPOMENA: Ukoliko nam u roku od 15 dana od dana prijema ovog dokumenta, ne dostavite " +
				"potpisan i ovjeren dokument ili potpisan i ovjeren komentar na njega, smatraćemo da ste saglasni sa " +
				"navedenim stanjem ambalaže. \n\nNAPOMENA:"+
				TextUtil.padRight("", 240, "_"):"");
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		
		// The company condition is added to the komt lookup only when Opcije.komtpred is set.
		if(Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		
		dodajUslov("SIFRA", sifrak);
		
		// When sifrak is 0 the lookup normally finds nothing and komtid becomes 0. That is
		// harmless, because komtid is bound only when sifrak is non-zero.
		rs = readTab("komt");
		komtid = !rs.isEmpty()?rs.getIntAtCol("ID"): 0;
		
		// The poslovna row is looked up within the komtid just resolved, so the same unit code can
		// resolve differently for different clients.
		dodajUslov("KOMTID",komtid);
		dodajUslov("SIFRA", poslovnaJedinica);
		rs = readTab("poslovna");		
		poslovnaJedinicaId = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
				
		// The comparisons ignore case, and each of the eight report names from
		// layoutComponentsEast matches exactly one branch.
		if (aReport.equalsIgnoreCase("IzvAmbalaze")||aReport.equalsIgnoreCase("IzvTotalKomtAmb") )
			orderBy = " K.SIFRA, AP.AMBALAZA, AP.DPO";
		if (aReport.equalsIgnoreCase("IzvAmbalazaKomt")||aReport.equalsIgnoreCase("IzvTotalAmbKomt"))
			orderBy = "AP.AMBALAZA, K.SIFRA, AP.DPO";
		if (aReport.equalsIgnoreCase("IzvAmbalazePutnici")||aReport.equalsIgnoreCase("IzvTotalKomtAmbPutnici"))
			orderBy = " K.PUTNIK, K.SIFRA, AP.AMBALAZA, AP.DPO";
		if (aReport.equalsIgnoreCase("IzvAmbalazePutniciPoslovna")||aReport.equalsIgnoreCase("IzvTotalKomtAmbPutniciPoslovna"))
			orderBy = " K.PUTNIK, K.SIFRA, POS.SIFRA, AP.AMBALAZA, AP.DPO";
		
		// parameters in the same order as the placeholders in SQL_REPORT
		ArrayList<Object> params = new ArrayList<Object>();
  	   	params.add(sklaid);		
		// Each if here must mirror the matching conditional fragment in SQL_REPORT. Otherwise the
		// positional parameters shift onto the wrong placeholders.
		if (sifraPutnika != 0)
			params.add(sifraPutnika);		
  	   	if (sifrak != 0)
  	   		params.add(komtid);
		if (poslovnaJedinica != 0)
			params.add(poslovnaJedinicaId);
		// vrprom is null when the field is empty, because saEkrana uses nullIfEmpty. An empty
		// Vrsta field therefore adds no filter.
		if (vrprom != null)
			params.add(vrprom);
		// The range filter depends only on ambalazado. For example, sifrak 12 with ambalazaod 1
		// and ambalazado 5 gives the parameters [sklaid, komtid, 1, 5, datumOd, datumDo]. Setting
		// only ambalazaod adds no range, while ambalazaod 0 with ambalazado 5 becomes BETWEEN 0
		// AND 5.
		if (ambalazado != 0){
			params.add(ambalazaod);
			params.add(ambalazado);
		}		
		// The dates are always the last two parameters and bind to inclusive bounds on AP.DPO.
		params.add(datumOd);
		params.add(datumDo);
  	   	
		// The putnik filter compares K.PUTNIK with the entered code, while the komt and poslovna
		// filters compare stored IDs. This is why sifraPutnika is bound directly, but sifrak and
		// poslovnaJedinica are first resolved to IDs.
		SQL_REPORT = "SELECT (S.SIFRA) AS SIFRAS, (K.SIFRA) AS SIFRAK, AP.VRPROM, AP.DOK, AP.RBR, AP.DPO, AP.AMBALAZA, " 
		           + " AP.KOLUL, AP.KOLIZ, (K.NAZIV) AS NAZIV_KOMITENTA,(A.NAZIV) AS NAZIV_AMBALAZE, "
		           + "POS.SIFRA AS POSLOVNA, POS.NAZIV AS POSLOVNA_NAZIV, PUT.SIFRA AS PUTNIK, "
		           + "PUT.NAZIV AS  PUTNIK_NAZIV "
		           + " FROM ambpromet AS AP " 
 		           + " LEFT OUTER JOIN skla AS S ON AP.SKLAID = S.ID "
		           + " LEFT OUTER JOIN komt AS K ON AP.KOMTID = K.ID " 
		           + " LEFT OUTER JOIN poslovna AS POS ON AP.POSLOVNAID = POS.ID "
		           + " LEFT OUTER JOIN putnik AS PUT ON K.PUTNIK = PUT.SIFRA "
		           + " LEFT OUTER JOIN ambalaza AS A ON AP.AMBALAZA = A.SIFRA "
		           + " WHERE AP.SKLAID = ? "
    	           + (sifraPutnika != 0 ? " AND K.PUTNIK = ? " : "")
		           + (sifrak != 0 ? " AND AP.KOMTID = ? " : "")
		           + (poslovnaJedinica != 0 ? " AND AP.POSLOVNAID = ? " : "")
		           + (vrprom != null ? " AND AP.VRPROM = ? " : "")
		           + (ambalazado != 0 ? " AND A.SIFRA BETWEEN ? AND ? " : "")
		           + " AND AP.DPO >= ? AND AP.DPO <= ? "
		           + " ORDER BY "+orderBy;
		
		// vratiKursorZa receives the preliminary SET statement together with the query and its
		// parameter list.
		CursorTableModel pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", SQL_REPORT, params);
			
			
		// The report starts only if the dialog's execute returns true. The title chosen in the
		// dialog is passed to the report as izv_naslov.
		StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport, aName, pom_kartica);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica,
					paramsMap, application, sd.naStampac, sd.stampacOpciono);				
		}
	}

	/**
	 * strToIntDef turns empty or non-numeric text into 0, which every later check treats as "no
	 * filter". Dates that Util.strToDate cannot parse come back as null, which validation reports
	 * as a missing date.
	 */
	@Override
	public void saEkrana()
	{
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		sifraPutnika = NumberUtil.strToIntDef(txtPutnika.getText().trim(),0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
		poslovnaJedinica = NumberUtil.strToIntDef(txtPoslovnaJedinica.getText().trim(),0);
		ambalazaod = NumberUtil.strToIntDef(txtAmbalazaod.getText().trim(),0);
		ambalazado = NumberUtil.strToIntDef(txtAmbalazado.getText().trim(),0);
		vrprom= TextUtil.nullIfEmpty(txtVrprom.getText());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	/**
	 * The checks run in screen order and return true as soon as they reach aControl, so only the
	 * fields above that control are checked. For example, when aControl is txtSifrak, only sifras
	 * and the putnik code are checked.
	 */
	@Override
	public boolean unosIspravanDo(final Component aControl)
	{
		// The first field has nothing above it, so the method returns before saEkrana runs.
		if (aControl == txtSifras)
			return true;
		
		saEkrana();
		
		// sifras is the only mandatory code. The other codes are checked only when they are filled
		// in.
		if (sifras == 0)
		{
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
    		SwingUtil.setFocusTo(txtSifras, true);
            return false;
		}		
		
		if (txtSifrasNatpis.getText().length() == 0)
		{
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
    		SwingUtil.setFocusTo(txtSifras, true);
            return false;
		}	
		
		if (aControl == txtPutnika)
		    return true;
		
		// Only this check trims the name field before testing its length.
		if (sifraPutnika != 0 && txtPutnikaNaziv.getText().trim().length() == 0)
		{
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika!");
    		SwingUtil.setFocusTo(txtPutnika, true);
            return false;
		}
		
		if (aControl == txtSifrak)
		    return true;		
		
		if (txtSifrakNatpis.getText().length() == 0 && txtSifrak.getText().length()>0)
		{
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
    		SwingUtil.setFocusTo(txtSifrak, true);
            return false;
		}
		
		if (aControl == txtPoslovnaJedinica) 
	    {
			// browse of business units is limited to the selected client
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifrak);
			CursorTableModel rs = readTab("komt");
			// komtid is recomputed from the current sifrak each time, and the browse is rebound
			// with it. The unit browse therefore follows a changed client, and komtid is 0 when no
			// client matches.
			komtid = !rs.isEmpty()?rs.getIntAtCol("ID"): 0;	
			
			KeyListeners.poveziBrowseposlovnaJedinica(txtPoslovnaJedinica, application, komtid);
			return true;	
	   }
		
		if (txtPoslovnaJedinicaNatpis.getText().length() == 0 && txtPoslovnaJedinica.getText().length()>0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru poslovne jedinice!");
			SwingUtil.setFocusTo(txtPoslovnaJedinica, true);
			return false;
		}	
		
		if (aControl == txtAmbalazaod)
			return true;
		
		if (txtAmbalazaodNatpis.getText().length() == 0 && txtAmbalazaod.getText().length()>0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru ambalaže od!");
			SwingUtil.setFocusTo(txtAmbalazaod, true);
			return false;
		}
		
		if (aControl == txtAmbalazado)
			return true;
		
		if (txtAmbalazadoNatpis.getText().length() == 0 && txtAmbalazado.getText().length()>0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru ambalaže do!");
			SwingUtil.setFocusTo(txtAmbalazado, true);
			return false;
		}
		
		if (aControl == txtVrprom)
		    return true;
			
		// Uses the null from saEkrana rather than the raw text to decide whether a movement type
		// was entered.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0)
		{
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+Nazivi.promjene(false)+"!");
    		SwingUtil.setFocusTo(txtVrprom, true);
            return false;
		}
		
		if (aControl == txtDatumOd)
			return true;
		
		if (datumOd == null) 
		{
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
    		SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
		}
		
		if (aControl == txtDatumDo)
			return true;
		
		if (datumDo == null) 
		{
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
    		SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
		}
		
		// after is strict, so equal start and end dates pass. For example, 01.01 to 01.01 covers
		// that single day.
		if (datumOd.after(datumDo))
		{
    		SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
    		SwingUtil.setFocusTo(txtDatumOd, true);
            return false;	    		
		}
		return true;
	}		
	
}
