/*
 * Builds a report window that filters sales and advance documents by warehouse code, document
 * number range and date range. It then runs one of six hand-written SQL queries, chosen by the
 * name of the button pressed. Values typed on screen are parsed by saEkrana into fields and
 * checked by unosIspravanDo. printPressed resolves the warehouse row id, binds positional
 * parameters in the same order the query text places its placeholders, and loads the result into
 * pom_kartica. That model is shown in tblSpisak by configureTable and handed to PripremiReport
 * together with paramsMap before the superclass print step runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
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

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajPrometaNefa extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = -5155998806759639942L;

	/**
	 * Warehouse code as typed; 0 when the field is empty or not numeric.
	 */
	private int sifraS;
	/**
	 * Row id of the warehouse looked up by code and company; 0 when no row matched, which drops
	 * the warehouse condition and its parameter from every query.
	 */
	private int sklaid;
	/**
	 * Document range bounds; 0 means no range, and validation only accepts both zero or both
	 * non-zero with dokOd not above dokDo.
	 */
	private int dokOd;
	private int dokDo;
	/**
	 * Required date bounds, bound last in every query's parameter list.
	 */
	private Date datumOd;
	private Date datumDo;
	
	private JTextField txtSifraS;
	private JTextField txtSifraSNaziv;
	private JTextField txtSifraSVrsta;
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * When unchecked, three of the queries add a PROIZVOD <> 'U' condition on the item table; the
	 * other three ignore it.
	 */
	private JCheckBox checkSaUslugama;
	
	public IzvjestajPrometaNefa(Application aApp) {
		super(aApp);
		setTitle("Pregled prometa");
		// Starts with an empty model so configureTable can read its column count before any report
		// has run.
		pom_kartica = new CursorTableModel();
		pack();
	}

	protected void initComponents() {
		txtSifraS = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifraSNaziv = SwingUtil.createReadOnlyTextField(283);
		txtSifraSVrsta = SwingUtil.createReadOnlyTextField(25);
		// Both listeners look up the SKLA row by SIFRA when focus leaves, one filling the name and
		// one the warehouse kind; unosIspravanDo relies on an empty name field to reject a code
		// that matched nothing.
		txtSifraS.setDocument(new NumberDocument(9));
		txtSifraS.addFocusListener(new ProveraUnosaListener(this));
		txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS,txtSifraSNaziv,"SKLA","SIFRA","NAZIV"));
		txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS,txtSifraSVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
		txtSifraS.addKeyListener(KeyListeners.browseSkla(txtSifraS, application));

		txtDokOd = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDokDo = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		
		checkSaUslugama = SwingUtil.createJCheckBox("Sa uslugama");
		checkSaUslugama.setSelected(false);
	}

	protected void layoutComponentsCenter(Container container) {
		
		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifraS);
		row.add(txtSifraSNaziv);
		row.add(txtSifraSVrsta);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dokument od:", 100));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDokDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDatumDo);
		content.add(row);
		
		container.add(content);
	}
	
	/**
	 * Each button carries a display name and a report name; printPressed selects its SQL by the
	 * display name and configureTable sets columns by the report name. A display name that matches
	 * none of the printPressed checks falls into its final else branch.
	 */
	protected void layoutComponentsEast(Container container) {
		
		JPanel content = createGridPane(0, 1);
		
		content.add(createButton(new DoActionMreza(this, 
				"Pregled konačnih računa, avansa i storno avansa","IzvjestajNefaKonacniRacuni")));
		content.add(createButton(new DoActionMreza(this, 
				"Pregled avansnih računa, ponuda i konačnih računa","IzvjestajNefaAvansniRacuni")));
		content.add(createButton(new DoActionMreza(this, 
				"Pregled avansa Bijeljina","IzvjestajNefaAvansiBijeljina")));
		content.add(createButton(new DoActionMreza(this, 
				"Pregled avansa Beograd","IzvjestajNefaAvansi")));
		content.add(createButton(new DoActionMreza(this, 
				"Kartice artikala Beograd","IzvjestajNefaKarticeArtikala")));
		content.add(createButton(new DoActionMreza(this, 
				"Pregled avansa po artiklu","IzvjestajNefaAvansiArtikala")));
		
		container.add(content);
	}

	protected void layoutComponentsSaldo(Container container) {
		JPanel row = createFlowPane();
		// Spacer label of width 700 follows the print button on the same flow row.
		row.add(createButton(new StampacAction(this, "Štampač", txtSifraS)));
		row.add(SwingUtil.createJLabel(" ", 700));
		container.add(row);
	}
	
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createBorderPane();
		content.add(checkSaUslugama);
		aContainer.add(content);
	}
	
	/**
	 * Reads all five inputs at once, so every check in unosIspravanDo sees current screen values
	 * rather than values from the last print.
	 */
	public void saEkrana() {
		// iz tekstualnog polja
		sifraS = NumberUtil.strToIntDef(txtSifraS.getText(), 0);
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());
	}
	
	/**
	 * Checks inputs progressively in screen order. When aControl is one of the fields, only the
	 * checks for fields before it run and the rest return true early, so leaving a field never
	 * complains about fields not yet filled. For any other control every check runs.
	 */
	@Override
	public boolean unosIspravanDo( Component aControl ) {
		saEkrana();
		
		// A warehouse code needs no check of its own; its validity is judged once the user moves
		// past it.
		if( aControl == txtSifraS ) {
			return true;
		}
		// A non-zero code whose name field stayed empty means the SKLA lookup found no row.
		if( sifraS != 0 )
		{
			if( txtSifraSNaziv.getText().length() == 0 )
			{
				SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru skladišta." );
				SwingUtil.setFocusTo( txtSifraS, true );
				return false;
			}
		}
		// On leaving the first document field the warehouse id is resolved here as well, even
		// though printPressed repeats the lookup before querying.
		if( aControl == txtDokOd )
		{
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraS);
			CursorTableModel rs = readTab("skla");
			boolean result =  !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID") : 0; 
			return true;
		}
		if( aControl == txtDokDo )
		{
			return true;
		}
		// Example: dokOd 5 and dokDo 3 fails here, while 0 and 0 passes all three range checks and
		// means no document filter.
		if( dokOd > dokDo )
		{
			SwingUtil.prikaziNeispravanUnos( this, "Dokument od ne može biti veći od dokumenta do!" );
			SwingUtil.setFocusTo( txtDokOd, true );
			return false;
		}
		// One-sided ranges are rejected, e.g. dokOd 5 with dokDo 0, because the query binds both
		// bounds together.
		if( dokOd != 0 && dokDo == 0 )
		{
			SwingUtil.prikaziNeispravanUnos( this, "Unesite raspon dokumenata!" );
			SwingUtil.setFocusTo( txtDokOd, true );
			return false;
		}
		if( dokOd == 0 && dokDo != 0 )
		{
			SwingUtil.prikaziNeispravanUnos( this, "Unesite raspon dokumenata!" );
			SwingUtil.setFocusTo( txtDokOd, true );
			return false;
		}
		if( aControl == txtDatumOd ){
			return true;
		}
		// A date that Util.strToDate returned as null is treated as not entered.
		if( datumOd == null )
		{
			SwingUtil.prikaziNeispravanUnos( this, "Datum od je neophodno unijeti." );
			SwingUtil.setFocusTo( txtDatumOd, true );
			return false;
		}
		if( aControl == txtDatumDo ){
			return true;
		}
		if( datumDo == null )
		{
			SwingUtil.prikaziNeispravanUnos( this, "Datum do je neophodno unijeti." );
			SwingUtil.setFocusTo( txtDatumDo, true );
			return false;
		}
		// Equal dates pass, since after is strict; a single-day report uses the same date twice.
		if( datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos( this, "Početni datum mora biti manji od krajnjeg datuma." );
			SwingUtil.setFocusTo( txtDatumOd, true );
			return false;
		}
		return true;
	}

	/**
	 * Validates everything, resolves the warehouse, fills the shared parameter map, runs the query
	 * for the pressed button into pom_kartica, then configures the table and prepares the report.
	 * The order matters, since configureTable reads the report field set just before it.
	 */
	@Override
	public void printPressed( Component aControl, String aName, String aReport ) 
	{
		if( !unosIspravanDo( aControl ) ) {
			return;
		}
		// Repeats the warehouse lookup so sklaid matches the current code even if the first
		// document field never lost focus.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraS);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0; 
		
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		// Warehouse code and name for the report header; 0 and an empty string when no warehouse
		// row matched.
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		
		// Parameter order must match the placeholder order each query builds: warehouse id if set,
		// then both document bounds if dokOd is set, then the two dates. Every branch except the
		// Bijeljina one appends its optional conditions in exactly this order.
		ArrayList<Object> params = new ArrayList<Object>();
		if (sklaid != 0) {
			params.add(sklaid);
		}
		if (dokOd != 0) {
			params.add(dokOd);
			params.add(dokDo);
		}
		params.add(datumOd);
		params.add(datumDo);
		
		if(aName.equalsIgnoreCase("Kartice artikala Beograd"))
		{
			// Lists stock movements of the kinds UL, PU, PI, IZ and GR with English column titles.
			// Entry Type is Purchase for UL, Transfer for PU or PI, otherwise Sale. Quantity is
			// KOL_UL minus KOL_IZ, where each side is zeroed by PS.KOL - PS.KOL for the listed
			// STRANA letters and negated when KOEF is -1. Example: STRANA 'I', KOEF 1, KOL 4 gives
			// KOL_UL 0 and KOL_IZ 4, so Quantity -4. Location Code keeps the full warehouse name
			// for codes 50, 51 and 52, and the first five characters otherwise.
			String sql = new StringBuilder()
			.append("SELECT DATE_FORMAT(T.DATUM, '%m/%d/%Y') AS 'Posting Date', IF(T.VRSTA='UL', 'Purchase', (IF(T.VRSTA='PU' OR T.VRSTA='PI', 'Transfer', 'Sale'))) AS 'Entry Type', '' AS 'Document Type', CAST(CONCAT(T.VRSTA, '-', T.DOK) AS CHAR) AS 'Document No.', T.SIFRA AS 'Order No.', T.FAB_BROJ AS 'Item No.', T.OPIS AS 'Description', IF(T.SIFRAS IN (50,51,52), T.MAGACIN, LEFT(T.MAGACIN, 5)) AS 'Location Code', ((T.KOL_UL - T.KOL_IZ)) AS 'Quantity'")
			.append(" FROM ")
			.append("(SELECT P.DOK, PS.RBR AS RED, N.SIFRA SIFRA, S.SIFRA SIFRAS, S.NAZIV AS MAGACIN, N.NAZIV, N.FAB_BROJ, N.OPIS, N.JM, P.DPO AS DATUM, PRS.SIFRA PRS, P.VRPROM AS VRSTA, ((IF(V.STRANA = 'I' OR V.STRANA = 'N' OR V.STRANA = 'F', PS.KOL - PS.KOL, (IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL))))) AS KOL_UL, ((IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F', PS.KOL - PS.KOL, (IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL))))) AS KOL_IZ, IF(FALSE, ROUND(PS.NABCEN, 3), ROUND(PS.MALCEN, 3)) AS CIJENA, (IF( V.STRANA = 'I', PS.IZNMALD - PS.IZNMALD, (IF(V.KOEF = - 1, PS.IZNMALD * - 1, PS.IZNMALD)))) AS VRED_UL, ((IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F', PS.IZNMALD - PS.IZNMALD, (IF(V.KOEF = - 1, PS.IZNMALD * - 1, PS.IZNMALD))))) AS VRED_IZ, (IF(P.VRPROM = 'NI', PS.KOL, 0)) AS KOL_NI")
			.append(" FROM promet AS P")
			.append(" LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID")
			.append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID")
			.append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA")
			.append(" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID")
			.append(" LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID")
			.append(" LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND C.SKLAID = S.ID")
			.append(" WHERE P.VRPROM IN (").append("'UL', 'PU', 'PI', 'IZ', 'GR'").append(")  ")
			.append(sklaid != 0 ? " AND P.SKLAID= ? " : " ")
			.append(dokOd != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : " ")
			.append(" AND P.DPO BETWEEN ? AND ? ")
			.append(" ORDER BY S.SIFRA, N.SIFRA, P.DPO, P.ID) T")
			.toString();
			// Both document range placeholders are appended only when dokOd is non-zero, which
			// matches the params list built above.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
		}
		else
		if(aName.equalsIgnoreCase("Pregled avansa Bijeljina"))
		{
			// podupit traži datumOd, pa parametri idu drugim redoslijedom
			params = new ArrayList<Object>();
			if (sklaid != 0) {
				params.add(sklaid);
			}
			params.add(datumOd);
			if (sklaid != 0) {
				params.add(sklaid);
			}
			params.add(datumOd);
			params.add(datumDo);
			// Sums AV pro-forma line amounts per warehouse and date. UKUPNO is a running total
			// from datumOd up to each row's own date for the same warehouse, computed by the
			// correlated subquery. Both the subquery and the outer query apply the services
			// checkbox condition.
			String sql = new StringBuilder()
			.append("SELECT S.SIFRA, S.NAZIV, P.VRPROM, P.DPO, SUM(PS.IZNMALD) AS IZNOS,")
			.append(" (SELECT SUM(IZNMALD) FROM predracs LEFT OUTER JOIN predrac ON predracs.PREDRACID=predrac.ID LEFT OUTER JOIN nomen ON predracs.NOMENID=nomen.ID WHERE predrac.VRPROM='AV' ")
			.append(sklaid != 0 ? " AND P.SKLAID= ? " : " ")
			.append(checkSaUslugama.isSelected() ? "" : " AND nomen.PROIZVOD <>'U'")
			.append(" AND predrac.SKLAID=P.SKLAID AND predrac.DPO BETWEEN ? AND P.DPO ) AS UKUPNO ")
			.append("FROM predrac AS P ")
			.append("LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID ")
			.append("LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
			.append("LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID ")
			.append("WHERE P.VRPROM='AV' ")
			.append(checkSaUslugama.isSelected() ? "" : " AND N.PROIZVOD <>'U'")
			.append(sklaid != 0 ? " AND P.SKLAID= ? " : " ")
			.append("AND P.DPO BETWEEN ? AND ? ")
			.append("GROUP BY P.SKLAID, P.DPO ")
			.append("ORDER BY P.SKLAID, P.DPO")
			.toString();
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
		}
		else
		if(aName.equalsIgnoreCase("Pregled avansa Beograd"))
		{
			// Exports AV pro-forma lines with English column names. Line Discount % is -((MALCEN /
			// NOMENCEN) - 1) * 100; e.g. NOMENCEN 100 and MALCEN 80 give 20. Amount removes VAT
			// from the gross IZNMALD; e.g. 120 at PDV 20 gives 120 - 120*20/120 = 100. The sales
			// person fields come from subqueries on the pro-forma referenced by P.BR_NAL.
			String sql = new StringBuilder()
			.append("SELECT K.SIFRA AS 'Sell-to Customer No.',P.DOK AS 'Document No.',PS.RBR AS 'Line No.',IF(N.PROIZVOD='U', 'Resource', 'Item') AS 'Type', N.FAB_BROJ AS 'No.', LEFT(S.NAZIV, 5) AS 'Location Code', '' AS 'Posting Group',")
			.append("  DATE_FORMAT(P.DPO, '%m/%d/%Y') AS 'Shipment Date', N.NAZIV AS 'Description', N.OPIS AS 'Description 2', PS.KOL AS 'Quantity', '' AS 'Outstanding Quantity', '' AS 'Qty. to Invoice', '' AS 'Qty. to Ship', ROUND(PS.NOMENCEN,2) AS 'Unit Price', '' AS 'Unit Cost (LCY)', ROUND(PS.PDV,0) AS 'VAT %', IF(N.PROIZVOD<>'U' AND PS.MALCEN <> PS.NOMENCEN, ROUND((((PS.MALCEN / PS.NOMENCEN)-1)*100)*-1,0), 0) AS 'Line Discount %', ROUND((PS.NOMENCEN - PS.MALCEN)*PS.KOL, 2) AS 'Line Discount Amount', ROUND(PS.IZNMALD-(PS.IZNMALD*PS.PDV/(100+PS.PDV)),2) AS 'Amount', ROUND(PS.IZNMALD,2) AS 'Amount Including VAT', (SELECT sifkor FROM predracs WHERE PREDRACID=P.BR_NAL GROUP BY PREDRACID) AS 'Sales Person Code', (SELECT IME FROM korisnik WHERE javna=(SELECT sifkor FROM predracs WHERE PREDRACID=P.BR_NAL GROUP BY PREDRACID)) AS 'Sales Person Name', KOR.JAVNA AS 'KOR_SIFRA_AV', KOR.IME AS ' KOR_IME_AV', S.NAZIV AS 'Location name' FROM predracs AS")
			.append(" PS LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA WHERE P.VRPROM='AV' ")
			.append(sklaid != 0 ? " AND P.SKLAID= ? " : " ")
			.append(dokOd != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : " ")
			.append(" AND P.DPO BETWEEN ? AND ? ")
			.append("ORDER BY P.SKLAID, P.DPO, P.DOK, PS.RBR")
			.toString();
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
		}
		else
		if(aName.equalsIgnoreCase("Pregled konačnih računa, avansa i storno avansa"))
		{  
			// Starts from IZ documents and follows links. P1 is the advance reached through
			// P.SIFRAP, P2 is the offer reached through P1.BR_NAL, and P3 is a storno document
			// whose SIFRAP points at the offer and whose BR_NAL is 0. The line joins multiply
			// rows, so GROUP BY P.ID brings it back to one row per document. IZNOS is summed in a
			// subquery so that multiplication does not inflate it.
			String sql = new StringBuilder()
			.append("SELECT S.SIFRA AS SKLADISTE, P.DPO AS DATUM, P.VRPROM AS KONACAN, P.DOK AS KONACAN_DOK, K.SIFRA AS KUPAC, ")
			.append(" P1.VRPROM AS AVANS, P1.DOK AS AVANS_DOK, K1.SIFRA AS KUPACA, ")
			.append(" P2.VRPROM AS PONUDA, P2.DOK AS PONUDA_DOK, P2.DPO AS DATUM_PONUDE, P2.VALUTA, K2.SIFRA AS KUPACP, ")
			.append(" P3.VRPROM AS STORNO, P3.DOK AS STORNO_DOK, K3.SIFRA AS KUPACS, (SELECT SUM(PSI.IZNMALD) FROM promets AS PSI WHERE PSI.PROMETID=P.ID) AS IZNOS, KO.IME ")
			.append(" FROM promet AS P ")
			.append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID ")
			.append(" LEFT OUTER JOIN predrac AS P1 ON P.SIFRAP=P1.ID AND P.SKLAID=P1.SKLAID  AND P1.SIFRAP<>P1.BR_NAL ")
			.append(" LEFT OUTER JOIN komt AS K1 ON P1.KOMTID=K1.ID ")
			.append(" LEFT OUTER JOIN predrac AS P2 ON P1.BR_NAL=P2.ID AND P.SKLAID=P2.SKLAID ")
			.append(" LEFT OUTER JOIN predracs AS PS2 ON P2.ID=PS2.PREDRACID ")
			.append(" LEFT OUTER JOIN korisnik AS KO ON KO.JAVNA=PS2.SIFKOR ")
			.append(" LEFT OUTER JOIN komt AS K2 ON P2.KOMTID=K2.ID ")
			.append(" LEFT OUTER JOIN predrac AS P3 ON P2.ID=P3.SIFRAP AND P.SKLAID=P3.SKLAID  AND P3.BR_NAL=0 AND P3.SIFRAP<>0 ")
			.append(" LEFT OUTER JOIN komt AS K3 ON P3.KOMTID=K3.ID ")
			.append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ")
			.append(" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID ")
			.append(" WHERE P.VRPROM='IZ' ")
			.append(sklaid != 0 ? " AND P.SKLAID= ? " : " ")
			.append(dokOd != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : " ")
			.append(" AND P.DPO BETWEEN ? AND ? ")
			.append("GROUP BY P.ID ")
			.append("ORDER BY P.SKLAID, P.DOK")
			.toString();
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
		}
		else
		if(aName.equalsIgnoreCase("Pregled avansa po artiklu"))
		{  
			// Numbers rows with the session variable @b, which the one-row derived table b resets
			// to 0 in the same statement. The inner query sums quantity per warehouse, document
			// and item. The outer query sorts by the generated number, and the many empty-string
			// columns give the export its fixed layout. Only the checkbox condition sits between
			// the document range and the dates, and it has no placeholder, so parameter order is
			// unchanged.
			String sql = new StringBuilder()
			.append("SELECT  CAST(@b:=@b+1 AS SIGNED INTEGER) AS 'Redni broj', DATE_FORMAT(T.DPO, '%m/%d/%Y') AS 'Datum prodaje', T.FAB_BROJ AS 'Fabrička šifra artikla', T.ARTIKAL AS 'Naziv artikla', T.KOLICINA AS 'Količina / komad', T.SKLADISTE AS 'Prodajni objekat', '' AS 'Logistički centar', T.RACUN AS 'Način plaćanja', '' AS 'Vrsta isporuke', '' AS 'Magacin, magacin Bijeljina ili eksponat', '' AS 'Rok isporuke (radni dani)', '' AS 'Neradni dani (vikend i praznici)', '' AS 'Datum/krajnji rok isporuke', '' AS 'Datum isporuke', T.KUPAC AS 'Ime i prezime kupca', T.ADRESA AS 'Adresa isporuke', T.MJESTO AS 'Mjesto', T.MJESTO AS 'Grad', T.TEL AS 'Kontakt telefon kupca', '' AS 'Napomena', T.DOK AS 'Br.avansne fakture', '' AS 'Isporučeno/ Neisporučeno', '' AS 'Rezervisano', '' AS 'Pregled za isporuku', '' AS 'Upit', '' AS 'Novi rok isporuke' ")
			.append(" FROM (SELECT @b:=0)b,(")
			.append("SELECT P.DPO, N.FAB_BROJ, N.NAZIV AS ARTIKAL, SUM(PS.KOL) AS KOLICINA, S.NAZIV AS SKLADISTE, P.RACUN, K.NAZIV AS KUPAC, K.ADRESA AS ADRESA, M.NAZIV AS MJESTO, K.TEL, P.DOK ")
			.append("FROM predrac AS P ")
			.append("LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID ")
			.append("LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
			.append("LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID ")
			.append("LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID ")
			.append("LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA ")
			.append("WHERE P.VRPROM='AV' ")
			.append(sklaid != 0 ? " AND P.SKLAID= ? " : " ")
			.append(dokOd != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : " ")
			.append(checkSaUslugama.isSelected() ? "" : " AND N.PROIZVOD <>'U'")
			.append(" AND P.DPO BETWEEN ? AND ? ")
			.append("GROUP BY P.SKLAID, P.VRPROM, P.DOK, PS.NOMENID ")
			.append("ORDER BY P.SKLAID, P.DOK")
			.append(" LIMIT 18446744073709551615)T ORDER BY `Redni broj`")
			.toString();
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
		}
		else
		{
			// Default branch, also reached by the avansni racuni button and by any unmatched name.
			// It starts from AV documents and joins the offer through P.BR_NAL and the IZ final
			// invoice through P.SIFRAP. As in the IZ query, GROUP BY P.ID and a subquery total
			// keep one correctly summed row per advance.
			String sql = new StringBuilder()
			.append("SELECT S.SIFRA AS SKLADISTE, P.DPO AS DATUM_AVANSA, P.VALUTA, P.VRPROM AS AVANS, P.DOK AS AVANS_DOK, K.SIFRA AS AVANS_KUPAC, ")
			.append("P1.VRPROM AS PONUDA, P1.DOK AS PONUDA_DOK, K1.SIFRA AS PONUDA_KUPAC, ")
			.append("P2.DPO AS DATUM_KONACNOG, P2.VRPROM AS KONACAN, P2.DOK AS KONACAN_DOK, K2.SIFRA AS KONACAN_KUPAC, (SELECT SUM(PSI.IZNMALD) FROM predracs AS PSI WHERE PSI.PREDRACID=P.ID) AS IZNOS, KO.IME ")
			.append(" FROM predrac AS P ")
			.append(" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID ")
			.append(" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID ")
			.append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID ")
			.append(" LEFT OUTER JOIN predrac AS P1 ON P.BR_NAL=P1.ID  ")
			.append(" LEFT OUTER JOIN predracs AS PS1 ON P1.ID=PS1.PREDRACID ")
			.append(" LEFT OUTER JOIN komt AS K1 ON P1.KOMTID=K1.ID ")
			.append(" LEFT OUTER JOIN promet AS P2 ON P.SIFRAP=P2.ID AND P2.VRPROM='IZ' ")
			.append(" LEFT OUTER JOIN komt AS K2 ON P2.KOMTID=K2.ID ")
			.append(" LEFT OUTER JOIN korisnik AS KO ON KO.JAVNA=PS1.SIFKOR ")
			.append("WHERE P.VRPROM='AV'")
			.append(sklaid != 0 ? " AND P.SKLAID= ? " : " ")
			.append(dokOd != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : " ")
			.append(" AND P.DPO BETWEEN ? AND ? ")
			.append(" GROUP BY P.ID ")
			.append("ORDER BY P.SKLAID, P.DPO, P.DOK")
			.toString();
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
		}
		
		// report must be set before configureTable, which picks column settings by it. The title
		// is stored in paramsMap before the map is handed to PripremiReport.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		
		configureTable();
		
		PripremiReport.Pripremi( report, pom_kartica, paramsMap, application);
		
        super.printPressed( aControl, aName, aReport );
	}

	/**
	 * Replaces the table model with the last query result and sets column widths per report name.
	 * A result with no columns leaves the previous model in place.
	 */
	@Override
	protected void configureTable() 
	{
		if(pom_kartica.getColumnCount()!=0)
		{ 
			tblSpisak.setModel(pom_kartica); 
			
			if(report.equalsIgnoreCase("IzvjestajNefaKonacniRacuni"))
			{
				SwingUtil.setColumn(tblSpisak, "SKLADISTE", 60, 75, 85);
			}
			if(report.equalsIgnoreCase("IzvjestajNefaAvansniRacuni"))
			{
				SwingUtil.setColumn(tblSpisak, "SKLADISTE", 60, 75, 85);
			}
			if(report.equalsIgnoreCase("IzvjestajNefaAvansiBijeljina"))
			{
				SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
			}
			if(report.equalsIgnoreCase("IzvjestajNefaAvansi"))
			{
				SwingUtil.setColumn(tblSpisak, "Sell-to Customer No.", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Document No.", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Line No.", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Type", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "No.", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Location Code", 60, 75, 85);
				// Columns passed 0 for all three width arguments here, unlike the 60/75/85 used
				// for the kept columns.
				SwingUtil.setColumn(tblSpisak, "Posting Group", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Shipment Date", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Description 2", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Quantity", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Outstanding Quantity", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Qty. to Invoice", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Qty. to Ship", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Unit Price", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Unit Cost (LCY)", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VAT %", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Line Discount %", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Line Discount Amount", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Amount", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Amount Including VAT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Sales Person Code", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Sales Person Name", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOR_SIFRA_AV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOR_IME_AV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Location name", 0, 0, 0);
			}
			if(report.equalsIgnoreCase("IzvjestajNefaKarticeArtikala"))
			{
				SwingUtil.setColumn(tblSpisak, "Posting Date", 60, 75, 85);
			}
			if(report.equalsIgnoreCase("IzvjestajNefaAvansiArtikala"))
			{
				SwingUtil.setColumn(tblSpisak, "Redni broj", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Datum prodaje", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Fabrička šifra artikla", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Naziv artikla", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Količina / komad", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Prodajni objekat", 60, 75, 85);
				// Same pattern as above: the empty placeholder columns of the export get zero
				// widths, while the filled ones get the standard 60/75/85.
				SwingUtil.setColumn(tblSpisak, "Logistički centar", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Način plaćanja", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Vrsta isporuke", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Magacin, magacin Bijeljina ili eksponat", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Rok isporuke (radni dani)", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Neradni dani (vikend i praznici)", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Datum/krajnji rok isporuke", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Datum isporuke", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Mjesto", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Grad", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Kontakt telefon kupca", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Napomena", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Br.avansne fakture", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "Isporučeno/ Neisporučeno", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Rezervisano", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Pregled za isporuku", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Upit", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Novi rok isporuke", 0, 0, 0);
			}
		}
	}

}
