/*
 * Builds a receipt document (VRPROM 'PL') from an existing request document, shown as a read-only
 * header over a table of the request's items. The constructor stores the request's warehouse code,
 * number, partner code, due date, movement type and row id; onShow loads that request's items into
 * the table. The user enters the target warehouse, document number and date, and unosIspravanDo
 * checks them field by field. printPressed writes one new predrac header and one predracs row per
 * request item, setting each row's quantity to what is still unshipped, then closes the frame.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosPrijemnogLista extends ServisFrame
{
	/**
	 * Loads one request's items by PREDRACID. OTPREMNICA is the item's quantity minus the sum
	 * already put on PL documents whose BR_NAL equals this document's DOK, for the same article.
	 * For example, KOL 10 with earlier receipts of 3 and 1 gives 6; with no receipts the sum is
	 * null, IFNULL turns it into 0, and the result is 10.
	 */
	String SQL_LIST = ""
			+ "SELECT PS.RBR as RBR, N.SIFRA AS ARTIKAL, N.NAZIV "
			+ " AS NAZIV_ARTIKLA, "
			+ "N.BAR_KOD AS BAR_KOD, "
			+ "PS.KOL AS KOL, "
			+ " PS.KOL-IFNULL((SELECT SUM(PS1.KOL)KOL FROM predrac AS P1 LEFT OUTER JOIN PREDRACS AS PS1 ON PS1.PREDRACID=P1.ID "
			+ "WHERE P1.BR_NAL= P.DOK AND P1.VRPROM ='PL' AND PS1.NOMENID=PS.NOMENID),0)AS OTPREMNICA, "
			+ "PS.OPIS AS OPIS  "
			+ " FROM predracs AS PS "
			+ " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+ " WHERE PREDRACID = ? "
			+ "ORDER BY PS.RBR DESC"; 
	
	private JTextField txtSifraSZahtjev;
	private JTextField txtSifrasNatpisZahtjev;
	private JTextField txtSifrasVrstaZahtjev;
	private JTextField txtZahtjev;
	private JTextField txtSifraKZahtjev;
	private JTextField txtValutaZahtjev;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtDok;
	private JTextField txtDatum;
	private JTextField txtSifras;
	private JTextField txtRadiFokusa;
	/**
	 * Fields ending in Zahtjev hold the request (source) side, and the matching fields without it
	 * hold the new receipt. predracId is the request's row id used by SQL_LIST, while predracid is
	 * the id of the inserted receipt header.
	 */
	private int sifrasZahtjev = 0;
	private int sifras = 0;
	private int sklaidZahtjev = 0;
	private int dokZahtjav = 0;
	private int dok = 0;
	private int sifraK = 0;
	private int komtid = 0;
	private Date datum = null;
	private Date valuta = null;
	private String vrprom= "";
	private int predracId = 0;
	private int godina = 0;
	private int sklaid = 0;
	private int predracid = 0;
	private int zahtjev = 0;
	private JButton btnKnjizenje;
	private DBTableModel mdlSpisak;
	private static final long serialVersionUID = 1L;
	
	/**
	 * Request values are copied into the read-only header fields. The receipt warehouse defaults
	 * to the request's warehouse and the date defaults to today; focus then goes to that warehouse
	 * field.
	 */
	public UnosPrijemnogLista(final Application aApp, int aSkladiste, int aDok, int aSifraK, Date aValuta, String aVrProm, int aPredracId)
    {
    	super(aApp);
    	setTitle(" Upis prijemnog lista ");
    	
    	godina = Procedure.godina_preduzeca;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		sifrasZahtjev = aSkladiste;
		dokZahtjav = aDok;
		sifraK=aSifraK;
		valuta=aValuta;
		vrprom=aVrProm;
		predracId = aPredracId;
		
		SystemOut.println(sifrasZahtjev);
		txtSifraSZahtjev.setText(sifrasZahtjev + "");
		// The code is set in code rather than typed, so the name lookup is triggered here to fill
		// the warehouse name next to it.
		NazivPoKljucuListener.odreagujZa(txtSifraSZahtjev);
		
		txtZahtjev.setText(dokZahtjav+"");
		txtSifraKZahtjev.setText(sifraK+"");
		txtValutaZahtjev.setText(Util.formatDate(valuta));
				
		txtSifras.setText(aSkladiste+"");
		txtDatum.setText(Util.formatDate(new Date()));
		
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
    }

	@Override
	protected void initComponents()
	{		
		txtSifraSZahtjev = SwingUtil.createReadOnlyTextField(35, 4);		
		txtSifrasNatpisZahtjev = SwingUtil.createReadOnlyTextField(220);
		// Two lookups share one code field: one fills the warehouse name and the other fills
		// VRSTA_SKLADISTA, both from SKLA by SIFRA.
		txtSifraSZahtjev.addFocusListener
		(
			new NazivPoKljucuListener
			(
				txtSifraSZahtjev, txtSifrasNatpisZahtjev,
				"SKLA", "SIFRA", "NAZIV" 															
			)
		);
		
		txtSifrasVrstaZahtjev = SwingUtil.createReadOnlyTextField(30);		
		txtSifraSZahtjev.addFocusListener
		(
			new NazivPoKljucuListener
			(
				txtSifraSZahtjev, txtSifrasVrstaZahtjev,
				"SKLA", "SIFRA", "VRSTA_SKLADISTA" 															
			)
		);
		
		txtZahtjev = SwingUtil.createReadOnlyTextField(80,4);
				
		txtSifraKZahtjev = SwingUtil.createReadOnlyTextField(80,4);
		txtValutaZahtjev = SwingUtil.createReadOnlyTextField(80);
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);		
		txtSifras.addFocusListener
		(
			new NazivPoKljucuListener
			(
				txtSifras, txtSifrasNatpis,
				"SKLA", "SIFRA", "NAZIV" 															
			)
		);
		
		// Browsing offers only warehouses whose SIFRAP matches the current company.
		txtSifras.addKeyListener
		(
			new BrowseListener
			(
				txtSifras, "SKLA", "SIFRA",
				new String[]{"NAZIV"},
				new Object[]{
							  "WHERE SIFRAP=",
							  Procedure.sifra_preduzeca,	
							  },
						  application, "registar.skla"
			)
		);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener
		(
			new NazivPoKljucuListener
			(
				txtSifras, txtSifrasVrsta,
				"SKLA", "SIFRA", "VRSTA_SKLADISTA" 															
			)
		);

		txtDok = SwingUtil.createSelectAllTextField(80, true, 4);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		txtDatum = SwingUtil.createSelectAllTextField(80,true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
		// This zero-width field follows the date, so validating it moves focus to the booking
		// button.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(0,true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
	}
	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}
	
	@Override
	public void saEkrana()
	{
		// Blank or non-numeric text becomes 0, and the checks in unosIspravanDo treat 0 as not
		// entered. A null datum is treated as a missing date.
		sifras =NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifraK=NumberUtil.strToIntDef(txtSifraKZahtjev.getText().trim(), 0);
		zahtjev=NumberUtil.strToIntDef(txtZahtjev.getText().trim(), 0);
		dok=NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		datum=Util.strToDate(txtDatum.getText().trim());
	}
	@Override
	public boolean citanje()
	{
		return false;
	}

	@Override
	public void naEkran()
	{
	}
	/**
	 * SQL_LIST has one placeholder, bound to the request's row id.
	 */
	@Override
	public void onShow()
	{
		ArrayList<Object> brPar = new ArrayList<Object>();
		brPar.add(new Integer(predracId));
		mdlSpisak.setQuery(SQL_LIST, brPar);

		configureTable();
	}
	@Override
	protected void configureTable()
	{
		// When the query has produced no columns, there is nothing to size, so the table setup is
		// skipped.
		if (mdlSpisak.getColumnCount() == 0) return;

		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 30, 40, 50);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 45, 65, 85);
		SwingUtil.setColumn(tblSpisak, "BAR_KOD", "Barkod", 100, 150, 200);
		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "Naziv artikla", 150, 200, 250);
		SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 45, 65, 85);
		SwingUtil.setColumn(tblSpisak, "OTPREMNICA", "Otpremnica", 45, 65, 85);
		SwingUtil.setColumn(tblSpisak, "OPIS", "Napomena", 45, 65, 85);

		super.configureTable();
	}
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) return true;
		saEkrana();		
		if (sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (txtSifrasNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtDok)
		{
			// Resolves the receipt warehouse's ID, which is 0 when no row matches, to filter the
			// numbering query.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			SystemOut.println(sklaid+"___----------________");
			
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(new Integer(sklaid));
			if(Opcije.viseGodina){
				paramsDok.add(new Integer(godina));}
			
			// The parameter list must follow the placeholders in order: SKLAID, then GODINA only
			// when Opcije.viseGodina is set.
			PrviSlobodanBrojListener.pronadji
			(
					txtDok, "PREDRAC", "DOK", 
					" where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM='PL'", 
					paramsDok
			);
			return true;
		}
		if (dok==0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		if (aControl == txtDatum)
		{
			return true;
		}

		if (datum == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		if (aControl == txtRadiFokusa)
		{
			SwingUtil.setFocusTo(btnKnjizenje, true);
			return true;
		}
		
		return true;
	}
	@Override
	public boolean upis() {
		return false;
	}
	@Override
	public boolean citanjeStavke() {
		return false;
	}
	@Override
	public void naEkranStavku() {
	}
	@Override
	public boolean citanjeTab2() {
		return false;
	}
	@Override
	public void naEkranTab2() {
	}
	@Override
	public boolean brisanje() {
		return false;
	}
	
	@Override
	protected void layoutComponentsSouth(Container aContainer) 
	{
		JPanel content1 = createBorderPane();
		
		JPanel row = createFlowPane();
		content1.add(SwingUtil.wrapInScrollPane(getTable(800,300),true,false),BorderLayout.NORTH);		
		// Knjiženje is the action that reaches printPressed with this frame's fields.
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
		
		row.add(createGridLabTxt(SwingUtil.createJLabel(""), btnKnjizenje));
		row.add(SwingUtil.createJLabel("",140));				
		content1.add(row, BorderLayout.SOUTH);

		aContainer.add(content1);
	}
	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}
	@Override
	protected void layoutComponentsNorth(Container aContainer) 
	{
		JPanel content = createGridPane(0,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište: ",75));
		row.add(txtSifraSZahtjev);
		row.add(txtSifrasNatpisZahtjev);
		row.add(txtSifrasVrstaZahtjev);

		row.add(SwingUtil.createJLabel("Zahtjev:",70));
		row.add(txtZahtjev);
		row.add(SwingUtil.createJLabel("Komitent:", 70));
		row.add(txtSifraKZahtjev);
		row.add(SwingUtil.createJLabel("Valuta:", 70));
		row.add(txtValutaZahtjev);		
		content.add(row);
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište: ", 75));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		
		row.add(txtSifrasVrsta);		
		row.add(SwingUtil.createJLabel("Dok:", 70));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Datum:", 70));
		row.add(txtDatum);
		
		row.add(txtRadiFokusa);
		
		content.add(row);
		row = createBorderPane();

		row.add(SwingUtil.createJLabel("",140));
		content.add(row);
		
		aContainer.add(content);
	}
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		if (!unosIspravanDo(aControl)) return;	

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrasZahtjev);
		CursorTableModel rs = readTab("skla");
		sklaidZahtjev = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// Each lookup adds its conditions again before its readTab call.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		SystemOut.println(sklaid+"___----------________");
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "ZN");
		dodajUslov("DOK", dokZahtjav);
		rs = readTab("predrac");
		
		// Parameter order must match the placeholders below: request warehouse ID, optional year,
		// movement type passed to the constructor, and request number.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(sklaidZahtjev));
		if (Opcije.viseGodina)
		{
			params.add(new Integer(godina));
		}
		
		params.add(vrprom);
		params.add(new Integer(dokZahtjav));
		
		// Grouping by warehouse, document and article gives one row per article of the request.
		// OTPREMNICA is the remaining quantity, worked out as in SQL_LIST.
		String SQL = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.ID AS NOMENID,PS.KOL," +
				" PS.KOL-IFNULL((SELECT SUM(PS1.KOL)KOL FROM predrac AS P1 LEFT OUTER JOIN PREDRACS AS PS1 ON PS1.PREDRACID=P1.ID" +
				" WHERE P1.BR_NAL= P.DOK AND P1.VRPROM ='PL' AND PS1.NOMENID=PS.NOMENID),0)AS OTPREMNICA," +
				"PS.IZNOSRAB,PS.MALCEN,"+
				" P.VRPROM,P.DOK, P.DPO,P.POSLOVNAID,PS.OPIS," +
				" (P.SKLAID)SIFRAS," +
				"(N.SIFRA)SIFRAN " +
				" FROM predrac AS P LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID" +
				" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
				" WHERE P.SKLAID=? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" AND P.VRPROM=? AND "+
				" P.DOK=? GROUP BY P.SKLAID, P.DOK, PS.NOMENID ORDER BY RBR";
		CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);
		
		// Turns the partner code into its komt ID, or 0 when it is not found.
		dodajUslov("SIFRA", sifraK);
		rs = readTab("komt");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		// The header key is warehouse, optional year, 'PL' and the entered number. BR_NAL stores
		// the request number, which is the value the OTPREMNICA subqueries match, so this receipt
		// lowers the remaining quantity on later loads. SKLAID1 keeps the request's warehouse ID.
		dodajUslov("VRPROM", "PL" );
		dodajUslov("DOK", dok);		
		dodajUpis("DPO", datum);
		dodajUpis("DPOR", datum);
		dodajUpis("VALUTA", valuta);
		dodajUpis("SKLAID1", sklaidZahtjev);
		dodajUpis("KOMTID", komtid);
		dodajUpis("BR_NAL", zahtjev);		
		boolean result = insertTab("predrac");	
		if (!result)
		{
			return;
		}
		
		// The same key as the insert is used to read back the new header's ID, which the item rows
		// need.
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "PL" );
		dodajUslov("DOK", dok);
	
		rs = findCol("predrac","ID");
		result=!rs.isEmpty();
		if (!result)
		{
			return;
		}
		predracid = (result)?rs.getIntAtCol("ID"):0;

		// stavke prijemnog lista dobijaju preostalu (neotpremljenu) kolicinu iz zahtjeva
		for (int i = 0; i <tm.getRowCount(); i++)
		{
			// Each row keeps the request's RBR and article. STARA keeps the requested quantity,
			// while KOL gets the remaining quantity; for example, with 10 requested and 4 already
			// received, KOL is 6 and STARA is 10.
			dodajUslov("PREDRACID", predracid);
			dodajUslov("RBR",tm.getIntAtCol(i,"RBR"));
			dodajUpis("NOMENID", tm.getIntAtCol(i,"NOMENID"));
			dodajUpis("KOL", tm.getDoubleAtCol(i,"OTPREMNICA"));
			dodajUpis("STARA", tm.getDoubleAtCol(i,"KOL"));
			dodajUpis("OPIS", tm.getStringAtCol(i,"OPIS"));
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);

			result = insertTab("predracs");
			if (!result)
			{
				return;
			}
		}
		
		JOptionPane.showMessageDialog
		(
			this, "Knjiženje je završeno !", 
			"Obavještenje", JOptionPane.WARNING_MESSAGE
		);
		dispose();
	}
}
