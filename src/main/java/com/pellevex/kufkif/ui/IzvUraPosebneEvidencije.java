/*
 * Shows a filtered list of records from kuf_hr with running row numbers, plus one row of rounded
 * column totals, and prepares the printable report from the same cursor. The filters are a
 * warehouse code, a partner code, a month code, a comma-separated list of kinds, and a date range.
 * The user enters codes, and focus listeners fill the read-only name field next to each code.
 * unosIspravanDo calls saEkrana to copy the screen into fields and checks them in screen order.
 * printPressed then turns codes into row IDs and builds two SQL statements that share one WHERE
 * clause and one parameter list.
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

public class IzvUraPosebneEvidencije extends IzvjestajMrezaFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Each code field is paired with a read-only name field, and validation treats an empty name
	 * next to a non-zero code as an unknown code.
	 */
	private JTextField txtSifras, txtSifrasNatpis;
	private JTextField txtSifrak, txtSifrakNatpis,txtSifram, txtSiframNatpis, txtVrprom, txtVrpromNatpis;
	private JTextField txtDatumOd,txtDatumDo;
	/**
	 * Row ID of the warehouse found for sifras, or 0 when none matched; it is refreshed in both
	 * unosIspravanDo and printPressed.
	 */
	private int sklaid=0;
	/**
	 * Codes read by saEkrana; 0 means that filter is left out of both queries and out of the
	 * parameter list.
	 */
	private int sifras=0,sifram=0,mesecid = 0;
	private int sifrak=0;
    boolean opcija_pdv_po_posebnoj_semi = false;
	private int komtid=0;
	/**
	 * Comma-separated kind codes, or null after saEkrana when the field is blank, which drops the
	 * kind filter entirely.
	 */
	private String vrprom="";
	/**
	 * Parsed by saEkrana; unosIspravanDo rejects null values and a start date later than the end
	 * date.
	 */
	private Date datumOd=null,datumDo=null;
	private JTextField txtSumOsnovica5, txtSumOsnovica10, txtSumOsnovica25,txtSumIzn,txtSumUk;
	private JTextField txtSumOdbitak5,txtSumOdbitak10,txtSumOdbitak25,txtSumOdbitak5n,txtSumOdbitak10n, txtSumOdbitak25n;
    JLabel lblOsamRedova;
	
	public IzvUraPosebneEvidencije(Application aApp) {
		super(aApp);
		setTitle("Izvjestaji URA-posebne evidencije");
		// Gives the table an empty model so it has something to show before the first query runs.
		pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
		pack();
	}

	public IzvUraPosebneEvidencije(Application aApp, String aVrsta) {
		super(aApp);
		setTitle("Izvjestaji URA-posebne evidencije");
		vrprom=aVrsta;
        // txtVrprom must already exist here, so the components have to be created before this
        // constructor body continues.
        txtVrprom.setText(vrprom);
		pack();
	    opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
	}
		
    protected void initComponents() {
        opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
    	
    	// Each code field gets a numeric document of fixed length, a validation listener, a
    	// listener that looks up the name by SIFRA, and a key listener for browsing.
    	txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    	txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
    	txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"skla","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

		txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"komt","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,txtSiframNatpis,"mesec","SIFRA","NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
		
		txtVrprom = SwingUtil.createSelectAllTextField(50, true);
		txtVrprom.setDocument(new StringDocument(10));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
		// Unlike the numeric codes, the kind is looked up by the VRSTA column in table vrsta.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"vrsta","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(72,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(72,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Read-only total fields, filled by printPressed from the sums query and laid out by
		// layoutComponentsSaldo.
		txtSumOsnovica5 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumOsnovica10 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumOsnovica25 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumIzn = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumUk = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumOdbitak5 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumOdbitak10 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumOdbitak25 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumOdbitak5n = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumOdbitak10n = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumOdbitak25n = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		
    }

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
        
        // The report name passed here is the one printPressed compares against to choose the
        // ordering.
        content.add(createButton(
        		new DoActionMreza(this,"URA posebne evidencije","UraPosebneEvidencije"))
        );
        
        aContainer.add(content);
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {
	    // Stops on invalid input; it also runs saEkrana, so the filter fields used below come from
	    // the screen.
	    if (!unosIspravanDo(aControl)) return;
		String orderBy = " ";
		// Conditions are added just before each lookup that uses them, and the company code limits
		// the month lookup only when Opcije.mesecpred is set.
		if(Opcije.mesecpred) {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA",sifram);
		CursorTableModel rs = findCol("mesec","ID");
		mesecid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
		// Unlike the month and partner lookups, the warehouse lookup is always limited to the
		// current company.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		rs = readTab("skla");
    	boolean result = !rs.isEmpty();
		sklaid = result?rs.getIntAtCol("ID"):0;
		
		paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		
		// The partner lookup is likewise limited to the company only when Opcije.komtpred is set.
		if(Opcije.komtpred) {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA",sifrak);
		rs = findCol("komt","ID");
		komtid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
		// Parameters must follow the placeholder order in the SQL below: company, then warehouse,
		// partner and month IDs (each only when its code is non-zero), then one value per kind,
		// then the two dates.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		if(sifras!=0) params.add(new Integer(sklaid));
		if(sifrak!=0) params.add(new Integer(komtid));
		if(sifram!=0) params.add(new Integer(mesecid));
		String inVrste = "";
		if(vrprom!=null) {
			// The limit -1 keeps trailing empty pieces; for example "A,B" gives IN (?,?) with
			// params "A" and "B", while "A," gives two placeholders, the second bound to an empty
			// string.
			String[] vrste = vrprom.split(",", -1);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < vrste.length; i++) {
				sb.append(i==0?"?":",?");
				params.add(vrste[i]);
			}
			inVrste = sb.toString();
		}
		// Dates are wrapped in the basetools Date type built from the same millisecond value.
		params.add(new com.pellevex.basetools.ui.Date(datumOd.getTime()));
		params.add(new com.pellevex.basetools.ui.Date(datumDo.getTime()));
		// The name is matched ignoring case, and for this report rows are ordered by kind, then by
		// record number.
		if(aReport.equalsIgnoreCase("UraPosebneEvidencije")) {
			orderBy = "KU.VRSTA,KU.REDBROJ ";

		}
		
		// RBR increments a session variable per returned row, so rows are numbered 1, 2, 3 in
		// result order once the counter has been reset.
		String sql = "SELECT @brojac:=@brojac+1 as RBR,"
		+"KU.REDBROJ,KU.RACUN,KU.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, K.IDENTBROJ JIBKUPCA,"
		+"KU.IZNOSSAPDV,KU.OSNOVICA5,KU.OSNOVICA10,KU.OSNOVICA25, "
        +"KU.ODBITAK5,KU.ODBITAK5_NEOP,KU.ODBITAK10,KU.ODBITAK10_NEOP,KU.ODBITAK25,KU.ODBITAK25_NEOP,"
        +"KU.UKUPNO, K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV, "
        +"(COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC,KU.VRSTA,VR.NAZIV AS VRSTA_NAZ "
        +"from kuf_hr as KU "
        +" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID "
        +"LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID "
        +"LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
        +" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID "
        +"LEFT OUTER JOIN vrsta AS VR ON KU.VRSTA=VR.VRSTA "
		+"where KU.SIFRAP = ? "
		+(sifras!=0?" and S.ID = ? ":"")
		+(sifrak!=0?" and KU.KOMTID = ? ":"")
		+(sifram!=0?" and KU.MESECID = ? ":"")
        +(vrprom!=null?" AND KU.VRSTA IN ("+inVrste+")":"")
        +" AND KU.DATUM between ? and ? "
        +" order by  "+orderBy;

	// Uses the same joins and filter clauses as the row query, so the totals cover the same
	// records, and it is run with the same parameter list.
	String sqlSaldo = "select "
		+"sum(IZNOSSAPDV) AS SumIzn,"
		+"sum(OSNOVICA5) AS SumOsn5, sum(OSNOVICA10) AS SumOsn10,"
		+"sum(OSNOVICA25)AS SumOsn25, "
		+"sum(ODBITAK5) AS SumOdb5,sum(ODBITAK5_NEOP)AS SumOdb5n,sum(ODBITAK10)AS SumOdb10, "
		+"sum(ODBITAK10_NEOP)AS SumOdb10n,sum(ODBITAK25)AS SumOdb25,sum(ODBITAK25_NEOP)AS SumOdb25n,"
		+"sum(UKUPNO)AS SumUk "
		+" from kuf_hr as KU "
		+"LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID "
		+"LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID "
		+"LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
		+" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID "
        +"LEFT OUTER JOIN vrsta AS VR ON KU.VRSTA=VR.VRSTA "
		+"where KU.SIFRAP = ? "
		+(sifras!=0?" and S.ID = ? ":"")
		+(sifrak!=0?" and KU.KOMTID = ? ":"")
		+(sifram!=0?" and KU.MESECID = ? ":"")
        +(vrprom!=null?" AND KU.VRSTA IN ("+inVrste+")":"")
		+(datumDo!=null?" AND KU.DATUM between ? and ? ":"");

						
		// The first statement resets @brojac to 0 so that RBR starts at 1 on every run.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
    	report = aReport;
    	naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// Applies the new cursor to the table before the totals are filled in.
		configureTable();
		CursorTableModel pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo,params);
		// Each total is rounded to two decimals before formatting, for example 10.456 becomes
		// 10.46, and 0.0 is shown when the sums query returns no row.
		txtSumIzn.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumIzn"),2):0.0).trim());
		txtSumOsnovica5.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOsn5"), 2):0.0).trim());
		txtSumOsnovica10.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOsn10"), 2):0.0).trim());
		txtSumOsnovica25.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOsn25"), 2):0.0).trim());
		txtSumOdbitak5.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb5"), 2):0.0).trim());
		txtSumOdbitak5n.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb5n"), 2):0.0).trim());
		txtSumOdbitak10.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb10"), 2):0.0).trim());
		txtSumOdbitak10n.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb10n"), 2):0.0).trim());
		txtSumOdbitak25.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb25"), 2):0.0).trim());
		txtSumOdbitak25n.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOdb25n"), 2):0.0).trim());
		txtSumUk.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()?
				NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumUk"), 2):0.0).trim());
		panelS.repaint();
        // The report receives the same cursor shown in the table, including the columns hidden
        // there, together with the company name and report title in paramsMap.
        PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
        super.printPressed(aControl, aName, aReport);
	}
    
	protected void layoutComponentsSaldo(Container aContainer) {
		// The totals are laid out in the same order as the amount columns of the table: amount
		// with tax, three bases, six deduction columns, then the grand total.
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this,"Štampač",txtSifras)));
		lblOsamRedova= SwingUtil.createJLabel("Ukupno:", 30, 14, Color.red);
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
	
    protected void configureTable() {
    	// A model with no columns, such as the empty one set in the first constructor, is left as
    	// it is and only the superclass setup runs.
    	if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height is scaled by Procedure.fh so it follows the font scale.
            tblSpisak.setRowHeight((int)(25*Procedure.fh));
			SwingUtil.setColumn(getTable(), "RBR", "Rbr", 20, 30, 150);

			SwingUtil.setColumn(getTable(), "REDBROJ", "Broj", 20, 30, 250);
			SwingUtil.setColumn(getTable(), "RACUN", "Račun", 30, 80, 250);
			SwingUtil.setColumn(getTable(), "DATUM", "Datum", 50, 70, 200);
			SwingUtil.setColumn(getTable(), "SIFRAK", "ŠifraK", 20, 30, 150);
			// Columns given widths of zero stay in the model, so the report can still read them,
			// but take no space in the table.
			SwingUtil.setColumn(getTable(), "KOMT_NAZ",0,0,0);
			SwingUtil.setColumn(getTable(), "JIBKUPCA",0,0,0);
			
			SwingUtil.setColumn(getTable(), "IZNOSSAPDV", "Iznos sa PDV", 70, 80, 250);
			SwingUtil.setColumn(getTable(), "OSNOVICA5", "Osnovica5", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "OSNOVICA10", "Osnovica10", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "OSNOVICA25", "Osnovica25", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "ODBITAK5", "Odbitak5", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "ODBITAK5_NEOP", "Odbitak5_neop", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "ODBITAK10", "Odbitak10", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "ODBITAK10_NEOP", "Odbitak10_neop", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "ODBITAK25", "Odbitak25", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "ODBITAK25_NEOP", "Odbitak25_neop", 60, 80, 250);
			
			SwingUtil.setColumn(getTable(), "UKUPNO", "Ukupno", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "PDVDANE",0,0,0);
			SwingUtil.setColumn(getTable(), "SIFRAS",0,0,0);
			SwingUtil.setColumn(getTable(), "NAZIV",0,0,0);
			SwingUtil.setColumn(getTable(), "MESTO",0,0,0);
			SwingUtil.setColumn(getTable(), "PDVBROJ",0,0,0);
			SwingUtil.setColumn(getTable(), "MESEC",0,0,0);
			SwingUtil.setColumn(getTable(), "VRSTA",0,0,0);
			SwingUtil.setColumn(getTable(), "VRSTA_NAZ",0,0,0);

        }
        super.configureTable();
    }
    
    public void saEkrana() {
    	// A blank code, or one that strToIntDef cannot turn into a number, becomes 0, which means
    	// no filter.
    	sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    	sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    	sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		// A blank kind field becomes null rather than an empty string, and the queries test for
		// null to leave out the IN clause.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
    
    public boolean unosIspravanDo(Component aControl) {
		// Fields are checked in screen order, and checking stops with success at the control that
		// triggered validation, so leaving one field never complains about fields below it;
		// leaving the warehouse field checks nothing, not even reading the screen.
		if (aControl ==txtSifras) return true;
		saEkrana();
				//Skladiste
		if (sifras !=0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Refreshes sklaid on every check past the warehouse field; an unknown code leaves it at
		// 0.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		CursorTableModel rs = readTab("skla");
    	boolean result = !rs.isEmpty();
		sklaid = result?rs.getIntAtCol("ID"):0;
		
		//Komitent
		if (aControl ==txtSifrak)return true;
		if (sifrak !=0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		
		//Mjesec
		if (aControl ==txtSifram)return true;
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		//Vrsta promjene
		if (aControl ==txtVrprom)return true;

		if (aControl ==txtDatumOd)return true;
		if (datumOd ==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl ==txtDatumDo)return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// after is strict, so equal start and end dates pass, while a start on the 10th with an
		// end on the 5th is rejected and focus returns to the start date.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

        
        return true;
	}
    
	protected void layoutComponentsCenter(Container aContainer) {
		// Five rows stacked in a one-column grid, one row per filter, in the same order that
		// unosIspravanDo checks them.
		JPanel content = createGridPane(5,1);
        JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
        content.add(row);//1.red
        row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
        content.add(row);
        row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec:", 92));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",92));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);
        aContainer.add(content);
	}
}
