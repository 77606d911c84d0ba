/*
 * A report window that collects filters for cash-desk bookings (organisational unit, booking type,
 * cost centre, date range, currency and a conversion rate), validates them, and prints a report
 * built from a query on the blagajna table. Pressing print calls unosIspravanDo, which first
 * copies the text fields into the instance fields through saEkrana and then resolves orgjedid from
 * the org table. printPressed then builds the SQL and its parameter list from those fields, so the
 * fields must be validated before the query is assembled. Each code field is paired with a
 * read-only name field, and an empty name field is taken as an invalid code.
 */
package com.pellevex.blagajna.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.blagajna.db.DataCollector;
import com.pellevex.blagajna.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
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
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PregledBlagajneVK extends IzvjestajFrame {

private JTextField txtDatumOd;
private JTextField txtDatumDo;
	private Date datumOd=null;
	private Date datumDo=null;
	private String valuta="";
	/**
	 * Divisor applied to DUGUJE and POTRAZ in the query; saEkrana sets it to 1 when the rate text
	 * is not a number.
	 */
	private double odnos=0;
	private int vrsta=0;
	private int orgjed=0;
	/**
	 * Database ID of the chosen organisational unit, distinct from the code in orgjed; only
	 * unosIspravanDo sets it, to 0 when no org row matches, and it is bound as the second query
	 * parameter.
	 */
	private int orgjedid=0;
	private String mjestoTroska="";
private JTextField txtVrsta;
private JTextField txtVrstaNatpis;
	boolean vezablagajvidljiva=false;
private JTextField txtValuta;
private JTextField txtOdnos;
private JTextField txtOrgJed;
private JTextField txtOrgJedNatpis;
private JTextField txtMjestoTroska;
private JTextField txtMjestoTroskaNatpis;
	
	private static final long serialVersionUID = 1L;

	public PregledBlagajneVK(Application application) {
		super(application);
		setTitle("Pregled blagajne vrsta knjiženja");
		vezablagajvidljiva=Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);
		pack();
	}

	@Override
	protected void initComponents() {
		vezablagajvidljiva=Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);
		// On focus loss, NazivPoKljucuListener is given the table blagdok with columns VRSTAD and
		// OPISD and writes into txtVrstaNatpis; validation later relies on that field being
		// non-empty.
		txtVrsta = SwingUtil.createSelectAllTextField(70,true, SwingConstants.RIGHT,15);
		txtVrsta.setDocument(new NumberDocument(2));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,txtVrstaNatpis,"blagdok","VRSTAD","OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseBlagdok(txtVrsta,application));

		txtMjestoTroska = SwingUtil.createSelectAllTextField(70,true,SwingConstants.LEFT);
		txtMjestoTroska.setDocument(new StringDocument(16));
		txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
		txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska,txtMjestoTroskaNatpis,"MJESTO_TROSKA","SIFRA","NAZIV"));
		txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska,application));
	
		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtValuta = SwingUtil.createSelectAllTextField(50,true);
		txtValuta.setDocument(new StringDocument(6));
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// Default currency by Opcije.verzija: "S" gives "Din", "C" gives "EUR", any other value
		// gives "KM", and "H" gives "HRK" when godina_preduzeca is 2022 or lower and "EUR" from
		// 2023.
		txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S")?"Din":Opcije.verzija.equalsIgnoreCase("H")?Procedure.godina_preduzeca<2023?"HRK":"EUR":Opcije.verzija.equalsIgnoreCase("C")?"EUR":"KM");
		
		txtOdnos = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
		txtOdnos.setDocument(new NumberDocument(9,5));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		// A rate of 1 leaves amounts unscaled, since the query divides by it.
		txtOdnos.setText("1");
		
		txtOrgJed = SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT,15);
		txtOrgJed.setDocument(new NumberDocument(3));
		txtOrgJed.addFocusListener(new ProveraUnosaListener(this));
		txtOrgJedNatpis = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtOrgJed.addFocusListener(new NazivPoKljucuListener(txtOrgJed,txtOrgJedNatpis,"ORG","SIFRA","NAZIV"));
		txtOrgJed.addKeyListener(KeyListeners.browseOrg(txtOrgJed,application));
		
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panel = createGridPane(0, 1);
		// The only print button; it passes the title "NALOG BLAGAJNI" and the report name
		// "IzvSvakiNalog" through IzvStampaPodatakaAction.
		panel.add(createButton(new IzvStampaPodatakaAction(this,"NALOG BLAGAJNI","IzvSvakiNalog")));
		aContainer.add(panel);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

@Override
protected void layoutComponentsSouth(Container aContainer) {}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel panel = createGridPane(0, 1);
		JPanel pom = createFlowPane();
		pom.add(SwingUtil.createJLabel("Org. jed.:", 90));
		pom.add(txtOrgJed);
		pom.add(txtOrgJedNatpis);
		panel.add(pom);
		
		pom = createFlowPane();
		pom.add(SwingUtil.createJLabel("Vrsta:", 90));
		pom.add(txtVrsta);
		pom.add(txtVrstaNatpis);
		panel.add(pom);

		pom = createFlowPane();
		pom.add(SwingUtil.createJLabel(Nazivi.Mjesto(false)+" troška:", 90));
		pom.add(txtMjestoTroska);
		pom.add(txtMjestoTroskaNatpis);
		panel.add(pom);

		pom = createFlowPane();
		pom.add(SwingUtil.createJLabel("Datum od:", 90));
		pom.add(txtDatumOd);
		pom.add(SwingUtil.createJLabel("do:", 64));
		pom.add(txtDatumDo);
		panel.add(pom);

		pom = createFlowPane();
		pom.add(SwingUtil.createJLabel("Valuta:", 90));
		pom.add(txtValuta);
		panel.add(pom);

		pom = createFlowPane();
		pom.add(SwingUtil.createJLabel("Odnos:", 90));
		pom.add(txtOdnos);
		panel.add(pom);
		
		aContainer.add(panel);
	}

	public void saEkrana() {
		// Unparseable numbers fall back to 0 for vrsta and orgjed and to 1 for odnos; a date that
		// cannot be parsed is treated by validation as missing when it is null.
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		mjestoTroska = txtMjestoTroska.getText().trim();
		orgjed = NumberUtil.strToIntDef(txtOrgJed.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		valuta = txtValuta.getText().trim();
		odnos = NumberUtil.strToDoubleDef (txtOdnos.getText().trim(), 1); 
	}
		
		@Override
		public void printPressed(Component aControl, String aName, String aReport) {
			SystemOut.println("PRINT !");
			// The print button matches none of the early-return fields in unosIspravanDo, so every
			// check runs before printing.
			if (!unosIspravanDo(aControl))
				return;
			vezablagajvidljiva=Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);
			Map<String,Object> paramsMap = new HashMap<String,Object>();
			paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
			paramsMap.put("datumdo",Util.formatDate(datumDo));
			paramsMap.put("datumod",Util.formatDate(datumOd));
			paramsMap.put("ime_valute",valuta);
			// dok1 is the day-in-year form of the end date, as produced by
			// Util.formatDateDayInYear.
			paramsMap.put("dok1", Util.formatDateDayInYear(datumDo));
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
			if (sd.execute())
			{
				paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
				if(Dodatak.jovanovic())
					paramsMap.put("pecat", new String(Opcije.staragod.replace('/','\\')+"gif\\"+"pecat.gif"));
				// Order must match the placeholders: SIFRA, ORGJEDID, then VRSTA and MT.SIFRA only
				// under the same conditions that add their SQL fragments, then the two DATN
				// bounds. With vrsta 5 and no cost centre, the list holds 5 values.
				ArrayList<Object> params3 = new ArrayList<Object>();
				params3.add(new Integer(Procedure.sifra_preduzeca));
				params3.add(new Integer(orgjedid));
				if(vrsta!=0)
					params3.add(new Integer(vrsta));
				if(mjestoTroska.length()!=0)
					params3.add(mjestoTroska);
				params3.add(datumOd);
				params3.add(datumDo);
				// Amounts are divided by the rate and rounded to two decimals, so DUGUJE 117.50
				// with odnos 1.175 gives 100.00. The LEFT OUTER JOIN keeps rows that have no cost
				// centre unless a cost-centre code adds the MT.SIFRA condition.
				String sql3 = "SELECT ROUND(B.DUGUJE/"+odnos+",2) DUGUJE,ROUND(B.POTRAZ/"+odnos+",2) POTRAZ,B.DATN,B.RED,B.OPIS,B.RACUN,B.VRSTA,B.NALOG "
				+ "FROM blagajna AS B "
				+ " LEFT OUTER JOIN mjesto_troska AS MT ON MT.ID=B.MJESTOTROSKAID "
				+ " where B.SIFRA = ? AND B.ORGJEDID= ? "
						+ (vrsta!=0?" AND B.VRSTA=? ":"") 
						+ (mjestoTroska.length()!=0?"AND MT.SIFRA=? ":"") + "and B.DATN between ? and ? "
				+ " order by B.NALOG ";
				CursorTableModel rsMornar = DataCollector.vratiKursorZa(sql3, params3);
				// the daily report is padded with empty rows up to 24
				if(aReport.equalsIgnoreCase("IzvDnevnik"))
					for (int i=rsMornar.getRowCount();i<24;i++)
					{
						// Each filler row holds eight values in the SELECT's column order: zero
						// amounts, a placeholder date, zero RED, empty OPIS and RACUN, and zero
						// VRSTA and NALOG.
						Vector<Object> red = new Vector<Object>();
						red.add(0.00);
						red.add(0.00);
						red.add(Util.strToDate("01.01.0001"));
						red.add(0);
						red.add("");
						red.add("");
						red.add(0);
						red.add(0);
						rsMornar.addRow(red);
					}
				// Printer choice comes from the options the user picked in StampaDialog.
				new PokreniReport(aReport, rsMornar, paramsMap, application,sd.naStampac,sd.stampacOpciono);
			}
	}
		
		/**
		 * Checks run in on-screen field order. When aControl is an input field, the method returns
		 * true on reaching that field, so only the fields above it are checked. Every failure
		 * shows a message, moves focus to the offending field and returns false.
		 */
		public boolean unosIspravanDo(Component aControl) 
		   {
		   	saEkrana();
		   	if (aControl==txtOrgJed) return true;
		   	if (orgjed!=0 && txtOrgJedNatpis.getText().length()==0) 
		   	{
		   	    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu organizacionu jedinicu!");
		   	    SwingUtil.setFocusTo(txtOrgJed, true);
		   	    return false;
		   	}
		   	// Each condition added just before a readTab call selects the row that call reads:
		   	// here the korisnik row of the current user.
		   	dodajUslov("JAVNA",Procedure.sifra_korisnika);
            CursorTableModel rsDozvole= readTab("korisnik");
            String dozvoljenaSkladista= (!rsDozvole.isEmpty())?rsDozvole.getStringAtCol("SKLADISTA"):"";
            String org=Integer.toString(orgjed);
            // SKLADISTA is a comma-separated list of permitted unit codes, and an empty list
            // allows any unit. For "3,12,7", code 12 passes through the ",12," test, while code 1
            // fails all four tests and is rejected.
            if (dozvoljenaSkladista.length()>0 && !org.equalsIgnoreCase(dozvoljenaSkladista) && 
        			!dozvoljenaSkladista.startsWith(org+",") && !dozvoljenaSkladista.endsWith(","+org) && 
        			!dozvoljenaSkladista.contains(","+org+","))
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu organizacionu jedinicu.");
                SwingUtil.setFocusTo(txtOrgJed, true);
                return false;
            }
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",orgjed);
            CursorTableModel rs= readTab("org");
            // This lookup runs before the early return for txtVrsta, so leaving the booking-type
            // field also refreshes orgjedid.
            orgjedid=(!rs.isEmpty())?rs.getIntAtCol("ID"):0;
		   	if (aControl==txtVrsta) return true;
		   	if (vrsta==0)
            {
        		SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu dokumenta.");
        		SwingUtil.setFocusTo(txtVrsta, true);
        		return false;
            }
   			// An empty name field means the focus lookup found no description for the entered
   			// code.
   			if (txtVrstaNatpis.getText().length()==0)
   			{
   				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja.");
   				SwingUtil.setFocusTo(txtVrsta, true);
   				return false;
   			}
   			if (aControl==txtMjestoTroska) return true;
   			if (mjestoTroska.length()>0 && txtMjestoTroskaNatpis.getText().length()==0) 
   			{
   			    // Unlike the other checks, this one shows a JOptionPane warning dialog directly.
   			    JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru "+Nazivi.mjesta(false)+" troška.","Neispravan unos", JOptionPane.WARNING_MESSAGE);
   			    SwingUtil.setFocusTo(txtMjestoTroska, true);
   			    return false;
   			}
		   	if (aControl==txtDatumOd) return true;
		   	if (datumOd==null) 
		   	{
		   	    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
		   	    SwingUtil.setFocusTo(txtDatumOd, true);
		   	    return false;
		   	}
		   	if (aControl==txtDatumDo) return true;
		   	if (datumDo==null) 
		   	{
		   	    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
		   	    SwingUtil.setFocusTo(txtDatumDo, true);
		   	    return false;
		   	}
		   	// after() is strict, so equal start and end dates are accepted.
		   	if (datumOd.after(datumDo))
   			{
       			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
       			SwingUtil.setFocusTo(txtDatumOd, true);
       			return false;
   			}
		   	// Currency and rate have no checks, so every path from here returns true.
		   	if (aControl==txtValuta) return true;
		   	if(aControl==txtOdnos) return true;
		   	return true;
		   }
	}
