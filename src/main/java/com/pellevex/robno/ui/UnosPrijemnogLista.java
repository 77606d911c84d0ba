/*
 * Shows a source document's header and items and posts a new receiving list (VRPROM 'PL') from it.
 * The constructor takes the request's warehouse code, number, client, business unit, due date,
 * rate, type and row ID, and shows them in read-only fields. onShow fills the table from SQL_LIST
 * for predracId. The user gives a warehouse, document number and date, which unosIspravanDo checks
 * field by field. printPressed runs the full check, inserts the predrac header and copies each
 * request item into predracs with its still unreceived quantity; sklaid is set only while
 * validating txtDok and is read later by printPressed.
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
import javax.swing.SwingConstants;

public class UnosPrijemnogLista extends ServisFrame {
	
	/**
	 * Items of document predracId, newest row first. OTPREMNICA is the item's quantity minus the
	 * total already put on PL lists whose BR_NAL equals this document's DOK, for the same article.
	 * IFNULL gives the full quantity when there are no such lists; e.g. KOL 10 with earlier lists
	 * of 3 and 1 gives 6. The single ? is bound to predracId in onShow.
	 */
	String SQL_LIST = "SELECT PS.RBR as RBR,           N.SIFRA AS ARTIKAL,            N.NAZIV" + 
			"  AS NAZIV_ARTIKLA,            N.BAR_KOD AS BAR_KOD,            PS.KOL AS KOL," + 
			"            PS.KOL-IFNULL((SELECT SUM(PS1.KOL)KOL FROM predrac AS P1  LEFT OUTER JOIN predracs AS PS1 ON PS1.PREDRACID=P1.ID  WHERE P1.BR_NAL= P.DOK" + 
			" AND P1.VRPROM ='PL' AND PS1.NOMENID=PS.NOMENID),0)AS OTPREMNICA," + 
			"PS.BROJ_PORUDZBENICE," + 
			" PS.VALUTA_PRODCENA, PS.MALCEN,PS.RABAT, N.CARINSKA_STOPA, PS.OPIS AS OPIS" + 
			"  FROM predracs AS PS  LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID" + 
			"  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  WHERE PREDRACID = ? ORDER BY PS.RBR DESC";
	
	/**
	 * Fields with the Zahtjev suffix show the source request and are read-only; txtSifras, txtDok
	 * and txtDatum describe the new list. txtRadiFokusa is a zero-width field whose validation
	 * moves focus on to the posting button.
	 */
	private JTextField txtSifraSZahtjev, txtSifrasNatpisZahtjev, txtSifrasVrstaZahtjev, txtZahtjev, txtSifraKZahtjev,
	txtValutaZahtjev, txtSifrasNatpis, txtSifrasVrsta,txtDok, txtDatum, txtSifras, txtRadiFokusa ,
	txtPoslovnaZahtjev, txtKursNaDan;
	/**
	 * sifrasZahtjev and sifras are warehouse codes; sklaidZahtjev and sklaid are the skla row IDs
	 * found for them. dokZahtjav is the request number passed in; dok is the new list number read
	 * from txtDok.
	 */
	private int sifrasZahtjev = 0, sifras = 0, sklaidZahtjev = 0, dokZahtjav = 0, dok = 0, sifraK = 0, komtid = 0;
	private Date datum = null, valuta = null;
	private String vrprom = "";
	/**
	 * predracId is the source document whose items the table shows; predracid is the ID of the
	 * header that printPressed inserts. zahtjev is the request number read back from its field and
	 * written as BR_NAL, which the OTPREMNICA subqueries match against the request's DOK.
	 */
	private int predracId = 0, godina = 0, sklaid = 0, predracid = 0, zahtjev = 0, poslovna = 0, poslovnaid = 0;
	private double kursNaDan = 0.;
	private JButton btnKnjizenje;
		
	
	private DBTableModel mdlSpisak;
	
 
	private static final long serialVersionUID = 1L;

	/**
	 * Stores the request data and fills the read-only fields; txtSifras starts with the request's
	 * warehouse. The text fields used here exist only because initComponents has already run
	 * inside super(application).
	 */
	public UnosPrijemnogLista(Application application, int sifrasZahtjev, int dokZahtjav, int sifraK, double kursNaDan, int poslovna, Date valuta, String vrprom, int predracId) {
		super(application);
		setTitle(" Upis prijemnog lista ");
		
		godina = Procedure.godina_preduzeca;
		this.mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		this.sifrasZahtjev = sifrasZahtjev;
		this.dokZahtjav = dokZahtjav;
		this.sifraK = sifraK;
		this.kursNaDan = kursNaDan;
		this.poslovna = poslovna;
		this.valuta = valuta;
		this.vrprom = vrprom;
		this.predracId = predracId;
		SystemOut.println(sifrasZahtjev);
		
		txtSifraSZahtjev.setText(sifrasZahtjev+"");
		// Fills the name fields at once instead of waiting for a focus event.
		NazivPoKljucuListener.odreagujZa(txtSifraSZahtjev);
		txtZahtjev.setText(dokZahtjav+"");
		txtKursNaDan.setText(kursNaDan+"");
		txtSifraKZahtjev.setText(sifraK+"");
		txtPoslovnaZahtjev.setText(poslovna+"");
		txtValutaZahtjev.setText(Util.formatDate(valuta));
		
		txtSifras.setText(sifrasZahtjev+"");
		
		// Today's date is the default.
		txtDatum.setText(Util.formatDate(new Date()));
		
		this.pack();
		SwingUtil.setFocusTo(txtSifras ,true);
	
	}
	
	
	/**
	 * Each warehouse code field gets two NazivPoKljucuListener lookups into SKLA, one for NAZIV
	 * and one for VRSTA_SKLADISTA, so both label fields follow the code. txtDok and txtDatum get
	 * NumberDocument and DateDocument to constrain typing. ProveraUnosaListener ties txtSifras,
	 * txtDok, txtDatum and txtRadiFokusa to this frame, whose unosIspravanDo holds the check for
	 * each of them.
	 */
	protected void initComponents() {

		txtSifraSZahtjev = SwingUtil.createReadOnlyTextField(35,SwingConstants.RIGHT);
		txtSifrasNatpisZahtjev = SwingUtil.createReadOnlyTextField(170);
		txtSifraSZahtjev.addFocusListener(new NazivPoKljucuListener(txtSifraSZahtjev, txtSifrasNatpisZahtjev, "SKLA", "SIFRA", "NAZIV"));
		txtSifrasVrstaZahtjev = SwingUtil.createReadOnlyTextField(30);
		txtSifraSZahtjev.addFocusListener(new NazivPoKljucuListener(txtSifraSZahtjev, txtSifrasVrstaZahtjev, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtZahtjev = SwingUtil.createReadOnlyTextField(70,SwingConstants.RIGHT);
		txtSifraKZahtjev = SwingUtil.createReadOnlyTextField(70,SwingConstants.RIGHT);
		txtPoslovnaZahtjev = SwingUtil.createReadOnlyTextField(70,SwingConstants.RIGHT);
		txtValutaZahtjev = SwingUtil.createReadOnlyTextField(70);
		txtKursNaDan = SwingUtil.createReadOnlyTextField(70);
		
		txtSifras = SwingUtil.createReadOnlyTextField(35,SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createSelectAllTextField(170, true);
		txtSifrasNatpis.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Browsing from txtSifras lists only warehouses whose SIFRAP is the current company.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}, application, "registar.skla"));		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifrasNatpis.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtDok = SwingUtil.createSelectAllTextField(70,true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		
		txtDatum = SwingUtil.createSelectAllTextField(70, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
		
		
		txtRadiFokusa = SwingUtil.createSelectAllTextField(0,true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

	}

	protected void layoutComponentsEast(Container layoutContainer){
	}

	@Override
	public void saEkrana() {
			// An empty or unparsable number becomes 0, which the validation treats as missing.
			sifras  = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
			sifraK  = NumberUtil.strToIntDef(txtSifraKZahtjev.getText().trim(), 0);
			zahtjev  = NumberUtil.strToIntDef(txtZahtjev.getText().trim(), 0);
			dok  = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
			// unosIspravanDo checks datum for null.
			datum = Util.strToDate(txtDatum.getText().trim());
			kursNaDan = NumberUtil.strToDoubleDef(txtKursNaDan.getText().trim(), 0.);
				
	}

	@Override
	public boolean citanje() {
		
		// This frame does not read a record here; its data comes from the constructor and onShow.
		return false;
	}

	public void naEkran() {
		
		
	}
	@Override
	public void onShow() {
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(predracId);
		// The query runs again on each show, so OTPREMNICA includes lists posted since the last
		// showing.
		this.mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
				
	}
	
	@Override
	protected void configureTable() {
		// Until the query has run the model has no columns, so there is nothing to configure yet.
		if(mdlSpisak.getColumnCount() == 0) return;
		// Each call finds a column by its SQL alias and gives it a header label and three widths,
		// so the aliases must match SQL_LIST.
		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr",30,40,50);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal",45,65,85);
		SwingUtil.setColumn(tblSpisak, "BAR_KOD", "Barkod",100,150,200);
		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "Naziv artikla",150,200,250);
		SwingUtil.setColumn(tblSpisak, "KOL", "Količina",45,65,85);
		SwingUtil.setColumn(tblSpisak, "OTPREMNICA", "Otpremnica",45,65,85);
		SwingUtil.setColumn(tblSpisak, "BROJ_PORUDZBENICE", "Br. porudž.",45,65,85);
		SwingUtil.setColumn(tblSpisak, "VALUTA_PRODCENA", "Cena strana valuta",70,100,150);
		SwingUtil.setColumn(tblSpisak, "MALCEN", "Cena dinari",70,100,150);
		SwingUtil.setColumn(tblSpisak, "RABAT", "Rabat",50,60,75);
		SwingUtil.setColumn(tblSpisak, "CARINSKA_STOPA", "Carinska stopa",30,40,50);
		SwingUtil.setColumn(tblSpisak, "OPIS", "Napomena",45,65,85);
		super.configureTable();
		
	}

	@Override
	public boolean unosIspravanDo(Component com) {
		if(com == txtSifras){
			return true;
		}
		saEkrana();
		if(sifras == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty name means the lookup found no warehouse with that code.
		if(txtSifrasNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if(com == txtDok){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				// The conditions added just before readTab select the warehouse by company and
				// code; an empty result leaves sklaid at 0.
				CursorTableModel rs = readTab("skla");
				sklaid = !rs.isEmpty() ?  rs.getIntAtCol("ID") : 0;
				SystemOut.println(sklaid+"___----------________");
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
				// GODINA is added only under Opcije.viseGodina, matching the optional AND GODINA=?
				// in the filter text, so the list holds two values with it and one without.
				if(Opcije.viseGodina)paramsDok.add(godina);
				PrviSlobodanBrojListener.pronadji(txtDok, "PREDRAC", "DOK"," where  SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM='PL'", paramsDok);
			
			return true;
		}
		if(dok == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		if(com == txtDatum) return true;
		if(datum == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// When focus lands on the zero-width field after the date, it moves on to the posting
		// button.
		if(com == txtRadiFokusa){
			SwingUtil.setFocusTo(btnKnjizenje, true);
			return true;
		}
		return true;
	}

	/**
	 * Saving happens in printPressed; this override writes nothing.
	 */
	public boolean upis() {
	
		return false;
	}

	public boolean citanjeStavke() {
	
		return false;
	}

	public void naEkranStavku() {
		
		
	}

	public boolean citanjeTab2() {
		
		return false;
	}

	public void naEkranTab2() {
		
		
	}

	public boolean brisanje() {
		
		return false;
	}

	/**
	 * The table of source items sits above the posting button.
	 */
	protected void layoutComponentsSouth(Container layoutContainer) {
		
		JPanel pnlParams = createBorderPane();
		JPanel pnlParam = createFlowPane();
		pnlParams.add(SwingUtil.wrapInScrollPane(getTable(800,300), true, false), BorderLayout.NORTH);
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,"Knjiženje",""));
		pnlParam.add(createGridLabTxt(SwingUtil.createJLabel(""),btnKnjizenje));
		pnlParam.add(SwingUtil.createJLabel("",140));
		pnlParams.add(pnlParam,BorderLayout.SOUTH);
		layoutContainer.add(pnlParams);
		
		
	}

	protected void layoutComponentsWest(Container layoutContainer) {
		
	}

	/**
	 * Three rows: the request's data, the new list's data with the rate, and a blank spacer row.
	 */
	protected void layoutComponentsNorth(Container layoutContainer) {
				
		JPanel mainParams = createGridPane(0, 1);
		JPanel godisnjiPp = createFlowPane();
			
			godisnjiPp.add(SwingUtil.createJLabel("Skladište:" , 75));
			godisnjiPp.add(txtSifraSZahtjev);
			godisnjiPp.add(txtSifrasNatpisZahtjev);
			godisnjiPp.add(txtSifrasVrstaZahtjev);
			godisnjiPp.add(SwingUtil.createJLabel("Zahtev:" , 60));
			godisnjiPp.add(txtZahtjev);
			godisnjiPp.add(SwingUtil.createJLabel("Komitent:" , 60));
			godisnjiPp.add(txtSifraKZahtjev);
			godisnjiPp.add(SwingUtil.createJLabel("Poslovna:", 70));
			godisnjiPp.add(txtPoslovnaZahtjev);
			godisnjiPp.add(SwingUtil.createJLabel("Valuta:", 40));
			godisnjiPp.add(txtValutaZahtjev);
			mainParams.add(godisnjiPp);
			
			godisnjiPp = createFlowPane();
			godisnjiPp.add(SwingUtil.createJLabel("Skladište:" , 75));
			godisnjiPp.add(txtSifras);
			godisnjiPp.add(txtSifrasNatpis);
			godisnjiPp.add(txtSifrasVrsta);
			godisnjiPp.add(SwingUtil.createJLabel("Dok:" , 60));
			godisnjiPp.add(txtDok);
			godisnjiPp.add(SwingUtil.createJLabel("Datum:", 60));
			godisnjiPp.add(txtDatum);
			godisnjiPp.add(txtRadiFokusa);
			godisnjiPp.add(SwingUtil.createJLabel("Kurs na dan:", 176));
			godisnjiPp.add(txtKursNaDan);
			
			mainParams.add(godisnjiPp);
			
			
			godisnjiPp = createBorderPane();
			godisnjiPp.add(SwingUtil.createJLabel("" , 140));
			
			mainParams.add(godisnjiPp);
			

		layoutContainer.add(mainParams);
		
		
	}

	/**
	 * After the full check, refuses a DOK already used for a PL list of the same warehouse (and
	 * year under Opcije.viseGodina). It then resolves the request warehouse ID and loads the
	 * request items with their unreceived quantities. Client and business unit IDs follow, then
	 * the header is inserted, its ID read back, and one predracs row inserted per item. Any failed
	 * step returns without the closing message.
	 */
	@Override
	public void printPressed(Component com, String className, String text) {
		
		if (!unosIspravanDo(com))return;
		
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina)
		dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "PL");
		dodajUslov("DOK", dok);
		// Uses the SKLAID, GODINA, VRPROM and DOK conditions just added; any row means the number
		// is taken.
		CursorTableModel rs = findCol("predrac", "ID");
		if(!rs.isEmpty()){
			SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je već zauzet.");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		}
		
		// sklaidZahtjev comes from the request's warehouse code, which can differ from the
		// warehouse chosen for the new list.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrasZahtjev);
		rs = readTab("skla");
		sklaidZahtjev = !rs.isEmpty() ?  rs.getIntAtCol("ID") : 0;
		
		SystemOut.println(sklaid+"___----------________");
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina)
		dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "ZN");
		dodajUslov("DOK", dokZahtjav);
		rs = readTab("predrac");
		
		// The order must follow the placeholders: SKLAID, GODINA only under Opcije.viseGodina,
		// VRPROM, DOK.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaidZahtjev);
		if(Opcije.viseGodina)
		params.add(godina);
		params.add(vrprom);
		params.add(dokZahtjav);
		
		// Unlike SQL_LIST, this subquery also matches warehouse, year and RBR, so each request row
		// gets its own remaining quantity; e.g. row 2 with KOL 5 and one earlier list row of 2
		// gives OTPREMNICA 3.
		String SQL = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.ID AS NOMENID,PS.KOL, PS.KOL-IFNULL((SELECT SUM(PS1.KOL)KOL FROM predrac AS P1 " + 
					" LEFT OUTER JOIN predracs AS PS1 ON PS1.PREDRACID=P1.ID WHERE   P1.SKLAID=P.SKLAID AND P1.GODINA=P.GODINA  AND P1.BR_NAL= P.DOK AND P1.VRPROM ='PL' AND PS1.RBR=PS.RBR AND PS1.NOMENID=PS.NOMENID),0)AS OTPREMNICA, "  + 
	              " PS.IZNOSRAB,PS.MALCEN, P.VRPROM,P.DOK, P.DPO,P.POSLOVNAID,PS.OPIS, (P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,PS.BROJ_PORUDZBENICE, PS.VALUTA_PRODCENA," +
	              " PS.MALCEN,PS.RABAT " +
	     " FROM predrac AS P LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" + 
				" WHERE P.SKLAID=? " +(Opcije.viseGodina?" AND P.GODINA=? ":"")+" AND P.VRPROM=? AND  P.DOK=?"
				+ " GROUP BY P.SKLAID, P.DOK, PS.RBR, PS.NOMENID ORDER BY RBR";
		
		CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);
		// Only the SIFRAP condition depends on Opcije.komtpred; the SIFRA condition on the next
		// line is always added.
		if(Opcije.komtpred)
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraK);
		rs = readTab("komt");
		komtid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;
		// This KOMTID condition, with the SIFRA below, selects the business unit belonging to that
		// client.
		dodajUslov("KOMTID", komtid);
		
		dodajUslov("SIFRA", poslovna);
		rs = readTab("poslovna");
		poslovnaid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;

		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina)
		dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "PL");
		dodajUslov("DOK", dok);
		
		
		// In the new header both dates take the entered date, VALUTA takes the request's due date,
		// SKLAID1 the request warehouse and BR_NAL the request number.
		dodajUpis("DPO", datum);
		 dodajUpis("DPOR", datum);
		 dodajUpis("VALUTA", valuta);
		  dodajUpis("SKLAID1", sklaidZahtjev);
		 dodajUpis("POSLOVNAID", poslovnaid);
		 dodajUpis("KOMTID", komtid);
		 dodajUpis("BR_NAL", zahtjev);
		
		boolean result = insertTab("predrac");
		
		if(!result) return;
		
		
		// insertTab reports only success, so the new ID is read back by the same key conditions.
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina)
		dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "PL");
		dodajUslov("DOK", dok);
		rs = findCol("predrac", "ID");
		result = !rs.isEmpty();
		if(!result) return;
		predracid = result ?  rs.getIntAtCol("ID") : 0;
		// copy the request's items: KOL gets the quantity not yet received, STARA the requested quantity
		for(int i = 0; i < tm.getRowCount(); i ++){
			
			// PREDRACID and RBR are given as conditions, so each item keeps its row number from
			// the request.
			dodajUslov("PREDRACID", predracid);
			dodajUslov("RBR", tm.getIntAtCol(i,"RBR"));
			dodajUpis("NOMENID", tm.getIntAtCol(i,"NOMENID"));
			dodajUpis("KOL", tm.getDoubleAtCol(i, "OTPREMNICA"));
			dodajUpis("STARA", tm.getDoubleAtCol(i, "KOL"));
			dodajUpis("OPIS", tm.getStringAtCol(i,"OPIS"));
			dodajUpis("BROJ_PORUDZBENICE",tm.getIntAtCol(i,"BROJ_PORUDZBENICE"));
			dodajUpis("VALUTA_PRODCENA", tm.getDoubleAtCol(i,"VALUTA_PRODCENA"));
			dodajUpis("MALCEN", tm.getDoubleAtCol(i,"MALCEN"));
			dodajUpis("RABAT", tm.getDoubleAtCol(i,"RABAT"));
			// SIFKOR records the current user on each item.
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			
			result = insertTab("predracs");
			if(!result) return;
			
					
		}
		// Reached only when every item insert succeeded; the frame then closes.
		JOptionPane.showMessageDialog(this, "Knjiženje je završeno !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
		dispose();
	}

	
}
