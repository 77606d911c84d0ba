/*
 * Works out and posts a material write-off for products whose stock on a sales warehouse (sifras,
 * resolved to sklaid) has gone negative, found either from the lager balance or from movements
 * summed up to the entered date. For each such product it reads the product's composition (sastav)
 * against stock on the material warehouse (prs, resolved to prsid). From that it derives how many
 * product units the materials cover, fills the material table (tblSpisak1) with the quantities to
 * issue, and fills the product table (tblSpisak2) with cost, margin and VAT. The Knjiženje action
 * writes both tables to promet/promets under one document number: product lines as an entry on
 * sklaid and material lines as an issue on prsid. unosIspravanDo must run first, because it copies
 * the form into the fields and sets the sklaid and prsid that every query uses.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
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
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * tblSpisak1 shows the material model and tblSpisak2 the product model. printPressed replaces both
 * models on each calculation, and configureTable1/2 then bind the new models to the tables.
 */
@SuppressWarnings("rawtypes")
public class PrometRazduzenjeMaterijala extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtDatum;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtDok;
	/**
	 * Company year from Procedure. It is added as a GODINA condition or parameter only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;
	/**
	 * Warehouse codes as typed. They are 0 when the field is empty or not a number.
	 */
	private int sifras = 0, prs = 0;
	private String grupa = "";
	private int dok = 0;
	private Date datum = null;
	/**
	 * Warehouse IDs that unosIspravanDo reads from skla by company and code. They are 0 until that
	 * happens and stay 0 when the code is not found.
	 */
	private int sklaid = 0, prsid = 0;
	/**
	 * Movement types for the entry on sklaid and the issue on prsid. saEkrana switches them to
	 * TL/TZ under milojevicHotel when sifras is 56; under Dodatak.globus() the code uses UL/IZ
	 * instead of them.
	 */
	private String trebovanjeTU = "TU", trebovanjeTI = "TI";
	private boolean milojevicHotel = false;
	/**
	 * Set once MAX_SLOBODAN_BROJ is found on during a document-number search. The option is
	 * switched off for that search and switched back on after a calculation or on close.
	 */
	private boolean maxBroj = false;

	/**
	 * Product lines, with the 14 columns built in printPressed. Knjiženje posts them as entries on
	 * sklaid.
	 */
	CursorTableModel pom_kartica_proizvodi  = new CursorTableModel();
	/**
	 * Material lines, with 9 columns. The calculation also reads them back, so each later product
	 * sees material already allocated to earlier ones.
	 */
	CursorTableModel pom_kartica_repromaterijal  = new CursorTableModel();
	
	public PrometRazduzenjeMaterijala(Application aApp) {
		super(3,  220, aApp);
		setTitle("Razduženje materijala na skladištima kuhinje i šanka");
		godina = Procedure.godina_preduzeca;
		// The Knjiženje branch evaluates the same condition again inline to choose the OPIS value.
		milojevicHotel = Dodatak.milojevic()&&Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")?true:false;
		tblSpisak2.setModel(pom_kartica_proizvodi);
		tblSpisak1.setModel(pom_kartica_repromaterijal);
		// The print button goes to position 0 of the button panel. With Opcije.izgled 1 it gets an
		// icon from the theme folder named by the BOJA_POZADINE option, which defaults to tema1.
		pnlButtons
		.add(Opcije.izgled==1?createButton(
				new StampaPodatakaAction(this),
				ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_stampa_over.png")):
			createButton(
						new StampaPodatakaAction(this)), 
				0);
		
		pack();
	}

	protected void initComponents() {
		// Table 1 is created here. Its model is bound in the constructor and bound again in
		// configureTable1.
		tblSpisak1 = getTable1(800, 190);

		txtSifras = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// Warehouse codes accept at most 3 digits and the document number at most 9.
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		// Looks the code up in SKLA by SIFRA and shows NAZIV beside it. unosIspravanDo rejects the
		// code while that name field stays empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(
				txtSifras, txtSifrasNatpis, "SKLA",
				"SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtPrs = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
		// The material warehouse uses the same SKLA lookup, so both codes must be existing
		// warehouses.
		txtPrs.addFocusListener(new NazivPoKljucuListener(
				txtPrs, txtPrsNatpis, "SKLA",
				"SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs,application));
		
		txtDok = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		
		txtGrupa = SwingUtil.createSelectAllTextField(55, true);
		// Up to 50 characters, because the field may hold a comma-separated, optionally quoted
		// list of group codes that the Razduženje po prometu query splits.
		txtGrupa.setDocument(new StringDocument(50));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(296);
		// Looks up one GRUPA code. Validation never checks this name field, and an empty group
		// means no group filter.
		txtGrupa.addFocusListener(new NazivPoKljucuListener(
				txtGrupa, txtGrupaNatpis, "GRUPA",
				"SIFRA","NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa,application,true));

	}


	protected void layoutComponentsWest(Container aContainer) {}

	/**
	 * These captions are the names printPressed(Component,String,String) compares. Razduženje po
	 * prometu selects the movement-based query; any other name except Knjiženje, including
	 * Razduženje po lageru, keeps the lager query.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel buttons = createGridPane(0, 1);
		buttons.add(createButton(new DoActionMreza(
				this, 
				"Razduženje po prometu", 
				"")));
		buttons.add(createButton(new DoActionMreza(
				this, 
				"Razduženje po lageru", 
				"")));
		
		
		aContainer.add(buttons);
	}

	/**
	 * Single entry for both calculating and posting: Knjiženje posts the current tables, and any
	 * other name rebuilds both tables from the database. Validation runs up to the pressed
	 * control, which matches no form field, so the whole form must be valid.
	 */
	@Override
	@SuppressWarnings({"unchecked" })
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}


		if (aName.equalsIgnoreCase("Knjiženje")) {
			int rbrW = 0;
			int rbrwS=0;
			for (int i = 0; i < pom_kartica_repromaterijal.getRowCount(); i++) {
				if(pom_kartica_repromaterijal.getDoubleAtCol(i,"KOL_RAZDUZENJA") >  0){
					
					
					rbrwS++;
					// Header key for the material issue is prsid, IZ or trebovanjeTI, dok and
					// PRSID 0. The same key is set again before findCol so that the lookup reads
					// back this header's ID.
					dodajUslov("SKLAID", prsid);
					if(Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", Dodatak.globus()?"IZ":trebovanjeTI);
					dodajUslov("DOK", dok);
					dodajUslov("PRSID",0);
					dodajUpis("DPO", datum);
					dodajUpis("DPOR", datum);
					dodajUpis("VALUTA", datum);
					// A failed header write returns at once, before the completion message.
					boolean result1 = insertTab("promet");

					if(!result1)
						return;
					
					dodajUslov("SKLAID", prsid);
					if(Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", Dodatak.globus()?"IZ":trebovanjeTI);
					dodajUslov("DOK", dok);
					dodajUslov("PRSID",0);
					
					CursorTableModel rs = findCol("promet","ID");
					boolean result = !rs.isEmpty();
					if(!result)
						return;
					
					// Each line points to its header by PROMETID and is numbered by RBR. Material
					// lines use CIJENA and VRIJEDNOST alike for the invoice, purchase and retail
					// fields.
					int prometid = result?rs.getIntAtCol("ID"):0;
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", rbrwS);
					dodajUpis("NOMENID",pom_kartica_repromaterijal.getIntAtCol(i,"NOMENID"));
					dodajUpis("KOL",pom_kartica_repromaterijal.getDoubleAtCol(i,"KOL_RAZDUZENJA"));
					dodajUpis("FAKTCEN",pom_kartica_repromaterijal.getDoubleAtCol(i,"CIJENA"));
					dodajUpis("IZNFAKT",pom_kartica_repromaterijal.getDoubleAtCol(i,"VRIJEDNOST"));
					dodajUpis("NABCEN",pom_kartica_repromaterijal.getDoubleAtCol(i,"CIJENA"));
					dodajUpis("IZND",pom_kartica_repromaterijal.getDoubleAtCol(i,"VRIJEDNOST"));
					dodajUpis("MALCEN",pom_kartica_repromaterijal.getDoubleAtCol(i,"CIJENA"));
					dodajUpis("IZNMALD",pom_kartica_repromaterijal.getDoubleAtCol(i,"VRIJEDNOST"));
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					
					insertTab("promets");
				}
				
			}
			// Product lines go to sklaid as entries (UL or trebovanjeTU) under the same dok. The
			// entry/issue pair is what the print choices read back.
			for (int i = 0; i < pom_kartica_proizvodi.getRowCount(); i++) {
				if(pom_kartica_proizvodi.getDoubleAtCol(i,"KOL_ZADUZENJA") >  0){
					rbrW++;
					dodajUslov("SKLAID", sklaid);
					if(Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", Dodatak.globus()?"UL":trebovanjeTU);
					dodajUslov("DOK", dok);
					dodajUslov("PRSID",0);
					dodajUpis("DPO", datum);
					dodajUpis("DPOR", datum);
					dodajUpis("VALUTA", datum);
					// Same condition as milojevicHotel. OPIS is PICE when both warehouse codes are
					// equal and HRANA otherwise.
					if(Dodatak.milojevic()&&Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")){
						dodajUpis("OPIS", sifras==prs?"PICE":"HRANA");
					}
					boolean result = insertTab("promet");

					if(!result)
						return;
					
					dodajUslov("SKLAID", sklaid);
					if(Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", Dodatak.globus()?"UL":trebovanjeTU);
					dodajUslov("DOK", dok);
					dodajUslov("PRSID",0);
					
					CursorTableModel rs = findCol("promet","ID");
					result = !rs.isEmpty();
					if(!result)
						return;
					
					int prometid = result?rs.getIntAtCol("ID"):0;
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", rbrW);
					// The product ID goes into NOMENID. FAKTCEN/IZNFAKT carry the material cost,
					// RAZCEN/IZNRAZD the markup percent and margin, and MALCEN/IZNMALD the selling
					// price and its VAT-inclusive value.
					dodajUpis("NOMENID",pom_kartica_proizvodi.getIntAtCol(i,"PROIZVODID"));
					dodajUpis("KOL",pom_kartica_proizvodi.getDoubleAtCol(i,"KOL_ZADUZENJA"));
					dodajUpis("FAKTCEN",pom_kartica_proizvodi.getDoubleAtCol(i,"FAKTCEN"));
					dodajUpis("IZNFAKT",pom_kartica_proizvodi.getDoubleAtCol(i,"IZNFAKT"));
					dodajUpis("NABCEN",pom_kartica_proizvodi.getDoubleAtCol(i,"FAKTCEN"));
					dodajUpis("IZND",pom_kartica_proizvodi.getDoubleAtCol(i,"IZNFAKT"));
					dodajUpis("RAZCEN",pom_kartica_proizvodi.getDoubleAtCol(i,"RAZCEN"));
					dodajUpis("IZNRAZD",pom_kartica_proizvodi.getDoubleAtCol(i,"IZNRAZD"));
					dodajUpis("MALCEN",pom_kartica_proizvodi.getDoubleAtCol(i,"CIJENA"));
					dodajUpis("IZNMALD",pom_kartica_proizvodi.getDoubleAtCol(i,"VRIJEDNOST"));
					dodajUpis("POREZID",pom_kartica_proizvodi.getIntAtCol(i,"POREZID"));
					dodajUpis("PDV",pom_kartica_proizvodi.getDoubleAtCol(i,"PDV"));
					dodajUpis("IZPDV",pom_kartica_proizvodi.getDoubleAtCol(i,"IZPDV"));
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					
					insertTab("promets");
				}
				
			}
			// The message and refocus also happen when no row had a positive quantity and nothing
			// was written.
			SwingUtil.prikaziObavjestenje(this,"Razduženje materijala je završeno !!!");
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		}
		// New models replace the previous tables, so each calculation starts with nothing
		// allocated. The column order here must match the order in which rows are filled below.
		Vector kolone = new Vector ();
		kolone.add("PROIZVOD");
		kolone.add("NAZIV");
		kolone.add("KOL_PRODATO");
		kolone.add("KOL_ZADUZENJA");
		kolone.add("FAKTCEN");
		kolone.add("IZNFAKT");
		kolone.add("RAZCEN");
		kolone.add("IZNRAZD");
		kolone.add("CIJENA");
		kolone.add("VRIJEDNOST");
		kolone.add("PDV");
		kolone.add("IZPDV");
		kolone.add("POREZID");
		kolone.add("PROIZVODID");
		
		pom_kartica_proizvodi = new CursorTableModel(kolone);

		kolone = new Vector ();
		kolone.add("NOMENID");
		kolone.add("ARTIKAL");
		kolone.add("NAZIV_ARTIKLA");
		kolone.add("PROIZVOD");
		kolone.add("NORM_KOLICINA");
		kolone.add("ZALIHE");
		kolone.add("KOL_RAZDUZENJA");
		kolone.add("CIJENA");
		kolone.add("VRIJEDNOST");
		pom_kartica_repromaterijal = new CursorTableModel(kolone);

		// Refuses to calculate when an entry with this dok already exists on sklaid.
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", Dodatak.globus()?"UL":trebovanjeTU);
		dodajUslov("DOK", dok);
		CursorTableModel rs = findCol("promet","ID");
		if(!rs.isEmpty()){
			SwingUtil.prikaziNeispravanUnos(this,
					"VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		}
		
		// Default query: products on sklaid whose lager balance KOLUL-KOLIZ is negative, with the
		// selling price from cenovnik and the VAT rate from porez. Its parameters are sklaid and
		// then godina.
		ArrayList params = new ArrayList();
		params.add(sklaid);
		if(Opcije.viseGodina) params.add(godina);
		String sql = "SELECT L.SKLAID SIFRAS,L.NOMENID,N.SIFRA PROIZVOD, N.NAZIV ,(L.KOLUL-L.KOLIZ)ZALIHE,  (C.PRODCENA)CENA,PO.PROCENAT,N.POREZID "+
				" FROM lager L "+
				" LEFT OUTER JOIN nomen N ON L.NOMENID=N.ID "+
				" LEFT OUTER JOIN porez PO ON N.POREZID=PO.ID "+
				" LEFT OUTER JOIN cenovnik C ON L.SKLAID = C.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")+
				" AND L.NOMENID=C.NOMENID "+
				" WHERE L.SKLAID=? "+(Opcije.viseGodina?" AND L.GODINA=? ":"")+
				" AND (L.KOLUL-L.KOLIZ) < 0 "+ 
				" ORDER BY N.SIFRA ";
		String kol_a = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
		String kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
		// Movement-based variant. It sums kol_a - kol_b over promet lines on sklaid dated up to
		// datum, skips type NI and items with PROIZVOD U, and keeps products whose sum is
		// negative.
		if(aName.equalsIgnoreCase("Razduženje po prometu")){
			ArrayList grupe = new ArrayList();
			StringBuilder grupeUslov = new StringBuilder();
			// Example: "'01', 02" gives groups 01 and 02 and placeholders "?,?". Quotes are
			// stripped only when a trimmed entry both starts and ends with one, and blank entries
			// are dropped.
			if(grupa != null){
				for (String g : grupa.split(",")) {
					String s = g.trim();
					if(s.length() > 1 && s.startsWith("'") && s.endsWith("'")){
						s = s.substring(1, s.length() - 1);
					}
					if(s.length() > 0){
						grupe.add(s);
						grupeUslov.append(grupeUslov.length() > 0 ? ",?" : "?");
					}
				}
			}
			// Parameters are rebuilt in the placeholder order of the query below: sklaid, each
			// group, godina when viseGodina, then datum.
			params.clear();
			params.add(sklaid);
			params.addAll(grupe);
			if(Opcije.viseGodina) params.add(godina);
			params.add(datum);
			sql = "SELECT P.SKLAID SIFRAS,PS.NOMENID,N.SIFRA PROIZVOD, N.NAZIV ,SUM("+kol_a+"-"+kol_b+")ZALIHE, "+
					" (C.PRODCENA)CENA,PO.PROCENAT,N.POREZID "+
					" FROM promet P "+
					" LEFT OUTER JOIN promets PS ON PS.PROMETID=P.ID "+
					" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "+
					" LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "+
					" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "+
					" LEFT OUTER JOIN porez PO ON N.POREZID=PO.ID "+
					" LEFT OUTER JOIN cenovnik C ON PS.NOMENID=C.NOMENID AND P.SKLAID = C.SKLAID "+(Opcije.viseGodina?" AND P.GODINA=C.GODINA ":"")+
					" WHERE P.SKLAID=? "+
					(grupa != null?" AND G.SIFRA IN("+grupeUslov+") ":"")+
					(Opcije.viseGodina?" AND P.GODINA=? ":"")+
					" AND P.VRPROM<>'NI' AND P.DPO<=? AND N.PROIZVOD<>'U' "+
					" GROUP BY N.SIFRA HAVING ZALIHE<0  ";
					
		}
		
		CursorTableModel c_lager = DataCollector.vratiKursorZa(sql, params);
		for (int i = 0; i < c_lager.getRowCount(); i++) {
			params.clear();
			params.add(prsid);
			if(Opcije.viseGodina) params.add(godina);
			params.add(Procedure.sifra_preduzeca);
			params.add(c_lager.getIntAtCol(i,"NOMENID"));
			// For each short product this takes the minimum, over its components, of stock on
			// prsid divided by quantity per unit, which is how many product units the materials
			// cover. A missing lager row counts as zero stock. Example: stocks 10 and 3 with 0.5
			// and 0.2 per unit give min(20, 15) = 15. Parameters are prsid, godina, company code
			// and the product ID.
			sql = "SELECT MIN(COALESCE(L.KOLUL-L.KOLIZ,0)/S.KOL)ZALIHE "+
					" FROM sastav S "+
					" LEFT OUTER JOIN lager L ON ?=L.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=? ":"")+
					" AND S.NOMENID=L.NOMENID "+
					" WHERE S.SIFRAP=? AND S.PROIZVODID=?  "+
					" GROUP BY S.PROIZVODID ";
			
			CursorTableModel c_sastav =DataCollector.vratiKursorZa(sql, params);
			// With no composition, coverage is 0 and the product gets no row at all, because
			// everything below runs only when sastav has rows.
			double zaliheRazduzenja = !c_sastav.isEmpty()?c_sastav.getDoubleAtCol("ZALIHE"):0.00;
			double iznosRazduzenja = 0;
			if(!c_sastav.isEmpty()){
				// Lists the components with their stock on prsid and a unit price, reusing the
				// same parameters. Under Dodatak.milojevic() with both warehouses the same, the
				// price is the cenovnik selling price. Otherwise it is the lager retail value
				// divided by quantity, rounded to 3 decimals.
				sql = "SELECT S.SIFRAP,S.PROIZVODID, NP.SIFRA PROIZVOD,S.RBR,S.NOMENID,N.SIFRA ARTIKAL, N.NAZIV NAZIV_ARTIKLA ,S.KOL, "+
						(Dodatak.milojevic()&&sklaid==prsid? " (IF((L.KOLUL-L.KOLIZ)>0, ROUND(C.PRODCENA,3),(L.KOLUL-L.KOLIZ))) CENA,":
						" (IF((L.KOLUL-L.KOLIZ)>0,ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),3),(L.KOLUL-L.KOLIZ))) CENA,")+
						"(COALESCE(L.KOLUL-L.KOLIZ,0))ZALIHE,(L.SKLAID-L.SKLAID) SIFPOR, P.PROCENAT  "+
					" FROM sastav S "+
					" LEFT OUTER JOIN lager L ON ?=L.SKLAID "+(Opcije.viseGodina?" AND GODINA=? ":"")+
					" AND S.NOMENID=L.NOMENID "+
					" LEFT OUTER JOIN nomen N ON S.NOMENID=N.ID"+
					" LEFT OUTER JOIN porez P ON N.POREZID=P.ID"+
					" LEFT OUTER JOIN nomen NP ON S.PROIZVODID=NP.ID"+
					(Dodatak.milojevic()&&sklaid==prsid?" LEFT OUTER JOIN cenovnik as C ON L.SKLAID=C.SKLAID AND L.NOMENID=C.NOMENID":"")+
					" WHERE S.SIFRAP=? AND S.PROIZVODID=?  "+
					" ORDER BY S.RBR ";
					c_sastav =DataCollector.vratiKursorZa(sql, params);
					if(!c_sastav.isEmpty()){
						for (int j = 0; j < c_sastav.getRowCount(); j++) {
							double kol_razduzeno = 0.00;
							// Subtracts what earlier products in this run already took of the same
							// material, so a shared material is not issued beyond its stock.
							// Example: stock 10, 4 already taken and 0.5 per unit leave 6, which
							// covers 12 units; coverage drops to 12 if it was higher.
							for (int k = 0; k < pom_kartica_repromaterijal.getRowCount(); k++) {
								if(pom_kartica_repromaterijal.getIntAtCol(k,"NOMENID")==c_sastav.getIntAtCol(j,"NOMENID"))
										kol_razduzeno +=pom_kartica_repromaterijal.getDoubleAtCol(k,"KOL_RAZDUZENJA");
								
							}
							if(((c_sastav.getDoubleAtCol(j,"ZALIHE")-kol_razduzeno)/c_sastav.getDoubleAtCol(j,"KOL"))<zaliheRazduzenja){
								zaliheRazduzenja = NumberUtil.round((c_sastav.getDoubleAtCol(j,"ZALIHE")-kol_razduzeno)/c_sastav.getDoubleAtCol(j,"KOL"),3);
							}
							// The remaining stock is written back into the row and shown as ZALIHE
							// in the material table.
							c_sastav.setValueAt((c_sastav.getDoubleAtCol(j,"ZALIHE")-kol_razduzeno), j, "ZALIHE");
						}
					}
					for (int j = 0; j < c_sastav.getRowCount(); j++) {
						// Issued quantity is KOL per unit times the smaller of coverage and the
						// sold-short quantity. Example: KOL 0.2, coverage 30 and a product balance
						// of -25 give 0.2 × 25 = 5.000.
						double kolw = NumberUtil.round(c_sastav.getDoubleAtCol(j,"KOL")*Math.min(zaliheRazduzenja, Math.abs(c_lager.getDoubleAtCol(i,"ZALIHE"))),3);
						if(Dodatak.milojevic()&&sklaid==prsid){
							// Cost here uses the price without VAT, CENA·100/(100+PROCENAT). For
							// example, 12 at 20 % gives 10 per unit.
							iznosRazduzenja += NumberUtil.round((c_sastav.getDoubleAtCol(j,"CENA")-(c_sastav.getDoubleAtCol(j,"CENA")*c_sastav.getDoubleAtCol(j,"PROCENAT")/(c_sastav.getDoubleAtCol(j,"PROCENAT")+100.00)))*kolw,2);
						}else{
							iznosRazduzenja += NumberUtil.round(c_sastav.getDoubleAtCol(j,"CENA")*kolw,2);
						}
						Vector red = new Vector();
						red.add(c_sastav.getIntAtCol(j,"NOMENID"));
						red.add(c_sastav.getIntAtCol(j,"ARTIKAL"));
						red.add(c_sastav.getStringAtCol(j,"NAZIV_ARTIKLA"));
						red.add(c_sastav.getIntAtCol(j,"PROIZVOD"));
						// NORM_KOLICINA is what the whole sold-short quantity needs by the norm,
						// with no cap, so it exceeds KOL_RAZDUZENJA when material is short.
						red.add(NumberUtil.round(c_sastav.getDoubleAtCol(j,"KOL")*Math.abs(c_lager.getDoubleAtCol(i,"ZALIHE")),3));
						red.add(c_sastav.getDoubleAtCol(j,"ZALIHE"));
						red.add(kolw);
						red.add(c_sastav.getDoubleAtCol(j,"CENA"));
						red.add(NumberUtil.round(c_sastav.getDoubleAtCol(j,"CENA")*kolw,3));
						pom_kartica_repromaterijal.addRow(red);
					}
				// Charged product quantity uses the same cap. Its cost is the summed material
				// value, and the rest of the gross price splits into VAT and margin. Example:
				// price 12, quantity 25 and VAT 20 give gross 300 and VAT 20·300/120 = 50; with
				// cost 150 the margin is 100, the markup 100·100/150 = 66.67 and FAKTCEN 150/25 =
				// 6.
				double kolw = NumberUtil.round(Math.min(zaliheRazduzenja, Math.abs(c_lager.getDoubleAtCol(i,"ZALIHE"))),3);
				double pdvw = c_lager.getDoubleAtCol(i,"PROCENAT");
				double izpdvw = NumberUtil.round(pdvw*(c_lager.getDoubleAtCol(i,"CENA")*kolw)/(100.00+pdvw),2);
				double iznmaldw = NumberUtil.round(c_lager.getDoubleAtCol(i,"CENA")*kolw,2);
				double iznrazdw = NumberUtil.round(iznmaldw-iznosRazduzenja-izpdvw,2);
				double razcenw = 0.00;
				// Markup stays 0 when either margin or cost is zero, which avoids dividing by a
				// zero cost.
				if(iznrazdw!=0.00&&iznosRazduzenja!=0.00){
					razcenw = NumberUtil.round((iznrazdw*100)/iznosRazduzenja,2);
				}
				Vector red = new Vector();
				red.add(c_lager.getIntAtCol(i,"PROIZVOD"));
				red.add(c_lager.getStringAtCol(i,"NAZIV"));
				// KOL_PRODATO is the absolute value of the negative balance.
				red.add(Math.abs(c_lager.getDoubleAtCol(i,"ZALIHE")));
				red.add(kolw);
				red.add(NumberUtil.round(iznosRazduzenja/kolw,3));
				red.add(iznosRazduzenja);
				red.add(razcenw);
				red.add(iznrazdw);
				red.add(c_lager.getDoubleAtCol(i,"CENA"));
				red.add(iznmaldw);
				red.add(pdvw);
				red.add(izpdvw);
				red.add(c_lager.getIntAtCol(i,"POREZID"));
				red.add(c_lager.getIntAtCol(i,"NOMENID"));
				pom_kartica_proizvodi.addRow(red);
			}
		}
		configureTable1();
		configureTable2();
		// Switches back on the free-number option that was turned off while the document number
		// was chosen.
		if(maxBroj)Opcija.postaviOpciju(Opcija.MAX_SLOBODAN_BROJ, true);
	}
	@Override
	protected void configureTable1(){
		// Skips column setup while the model has no columns. Indices 4 and 5 given to the renderer
		// are NORM_KOLICINA and ZALIHE in the column order built in printPressed.
		if (pom_kartica_repromaterijal.getColumnCount() != 0) {
			tblSpisak1.setModel(pom_kartica_repromaterijal);
			tblSpisak1.setRowHeight((int)(25*Procedure.fh));
			final ColRowRender render = (ColRowRender) tblSpisak1.getDefaultRenderer(Double.class);
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(4,5);
			// Widths 0, 0, 0 hide a column but keep it in the model for posting.
			SwingUtil.setColumn(tblSpisak1, "NOMENID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "ARTIKAL", 40, 75, 95);
			SwingUtil.setColumn(tblSpisak1, "NAZIV_ARTIKLA", 100, 345, 560);
			SwingUtil.setColumn(tblSpisak1, "PROIZVOD", 50, 75, 95);
			SwingUtil.setColumn(tblSpisak1, "NORM_KOLICINA", 85, 120, 145);
			SwingUtil.setColumn(tblSpisak1, "ZALIHE", 80, 100, 125);
			SwingUtil.setColumn(tblSpisak1, "KOL_RAZDUZENJA", 85, 125, 165);
			SwingUtil.setColumn(tblSpisak1, "CIJENA", Nazivi.CIJENA(false), 70, 100, 125);
			SwingUtil.setColumn(tblSpisak1, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 85, 105, 125);
		}
		
		super.configureTable1();
	}
	@Override
	protected void configureTable2(){
		if (pom_kartica_proizvodi.getColumnCount() != 0) {
			tblSpisak2.setModel(pom_kartica_proizvodi);
			tblSpisak2.setRowHeight((int)(25*Procedure.fh));
			final ColRowRender render = (ColRowRender) tblSpisak2.getDefaultRenderer(Double.class);
			// Indices 2 and 3 are KOL_PRODATO and KOL_ZADUZENJA.
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(2,3);
			SwingUtil.setColumn(tblSpisak2, "PROIZVOD", 50, 75, 95);
			SwingUtil.setColumn(tblSpisak2, "NAZIV", 100, 400, 600);
			SwingUtil.setColumn(tblSpisak2, "KOL_PRODATO", 80, 105,125);
			SwingUtil.setColumn(tblSpisak2, "KOL_ZADUZENJA", 80, 105, 125);
			// Price, margin and tax columns are hidden, but Knjiženje still reads them.
			SwingUtil.setColumn(tblSpisak2, "FAKTCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "IZNFAKT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "RAZCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "IZNRAZD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "CIJENA", Nazivi.CIJENA(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak2, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak2, "PDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "POREZID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "PROIZVODID", 0, 0, 0);
		}
		
		super.configureTable2();
	}
	/**
	 * Empty or non-numeric numbers become 0, and an empty group becomes null, which drops the
	 * group filter. Under milojevicHotel, warehouse code 56 selects TL/TZ and any other code sets
	 * TU/TI again.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0); 
		grupa = TextUtil.nullIfEmpty(txtGrupa.getText());
		 if(milojevicHotel){
			 trebovanjeTU = sifras==56?"TL":"TU"; 
			 trebovanjeTI = sifras==56?"TZ":"TI"; 
		 }
		 
   }


	
	/**
	 * Checks fields in screen order and returns true as soon as aControl's field is reached; with
	 * null or any other control it checks everything. It also sets sklaid and prsid. A warehouse
	 * fails when it is not found for the company, or when its OZNAKA is C and ovlascenje is not 4.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if(aControl == txtSifras){
			return true;
		}
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// sklaid is set even when the code is then rejected.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result?rs.getIntAtCol("ID"):0;
		if ((!result||(Procedure.ovlascenje!=4&&rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
			
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs1 = readTab("skla");
		boolean result1 = !rs1.isEmpty();
		 if((!result1||(Procedure.ovlascenje!=4&&rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))){
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if(aControl == txtGrupa){
			return true;
		}
		// Reaching the date field fills it with today's date and selects it.
		if (aControl == txtDatum) {
			txtDatum.setText(Util.formatDate(new Date()));
			txtDatum.selectAll();
			return true;
		}
		
		if(aControl == txtPrs){
			return true;
		}
		if (prs == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", prs);
		CursorTableModel rs2 = readTab("skla");
		boolean result2 = !rs2.isEmpty();
		prsid = result2?rs2.getIntAtCol("ID"):0;
		if ((!result2||(Procedure.ovlascenje!=4&&rs2.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru  skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}
			
		if (txtPrsNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", prs);
		CursorTableModel rs3 = readTab("skla");
		boolean result3 = !rs3.isEmpty();
		 if((!result3||(Procedure.ovlascenje!=4&&rs3.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))){
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru pren. skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		// Leaving the document field proposes a number and returns before the empty-number check
		// below.
		if (aControl == txtDok) {
			if(!milojevicHotel){
			// maxBroj is only ever switched on, so the option is switched back on even after
			// several searches.
			maxBroj = maxBroj || Opcija.ukljuceno(Opcija.MAX_SLOBODAN_BROJ);
			if(maxBroj)Opcija.postaviOpciju(Opcija.MAX_SLOBODAN_BROJ,false);
			boolean nemaDok = false;
			ArrayList paramsDok = new ArrayList();
			paramsDok.add(sklaid);
			if(Opcije.viseGodina)paramsDok.add(godina);
			// The literals TU/TI equal trebovanjeTU/TI on this path, because those change only
			// under milojevicHotel.
			paramsDok.add(Dodatak.globus()?"UL":"TU");
			paramsDok.add(0);
			Integer minDok = 0;
			// repeat until the number is free on both warehouses
			for (int i = 0; i < 1; i = nemaDok ? 1 : 0) {
				// Takes a free number on sklaid for the entry type, then checks prsid for an issue
				// with that number. If it is taken, it searches prsid from there, restores
				// sklaid's parameters and goes round again.
				minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK",
						" where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") +
						" AND  VRPROM=?  AND  PRSID=? ", paramsDok);

				dodajUslov("SKLAID", prsid);
				if(Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", Dodatak.globus()?"IZ":"TI");
				dodajUslov("DOK", minDok);
				dodajUslov("PRSID", 0);
				CursorTableModel rs4 = readTab("promet");
				nemaDok = rs4.isEmpty();
				if(!nemaDok){
					paramsDok.clear();
					paramsDok.add(prsid);
					if(Opcije.viseGodina)paramsDok.add(godina);
					paramsDok.add(Dodatak.globus()?"IZ":"TI");
					paramsDok.add(0);
					minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET","DOK",
							" where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") +
							" AND  VRPROM=?  AND  PRSID=?  ", paramsDok) - 1;
					paramsDok.clear();
					paramsDok.add(sklaid);
					if(Opcije.viseGodina)paramsDok.add(godina);
					paramsDok.add(Dodatak.globus()?"UL":"TU");
					paramsDok.add(0);
				}
			}
		} else {
			// Proposes the highest entry number on sklaid for trebovanjeTU plus one, with no year
			// condition. With no documents COALESCE gives 1; a highest number of 41 gives 42.
			String sql = "SELECT COALESCE(MAX(DOK),0)+1 AS DOK FROM promet WHERE sklaid=? AND vrprom='"+trebovanjeTU+"'";
			ArrayList paramsSloDok = new ArrayList();
			paramsSloDok.add(sklaid);
			CursorTableModel slobBroj = DataCollector.vratiKursorZa(sql, paramsSloDok);
			int dokTrebovanja = slobBroj.isEmpty()?0:slobBroj.getIntAtCol("DOK");
			txtDok.setText(dokTrebovanja+"");
			}
			return true;
		}
		// Only the full check requires a document number.
		if(txtDok.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		return true;
	}
	

	/**
	 * Saving and deleting do no database work here; posting goes through Knjiženje.
	 */
	@Override
	public boolean upis() {

		return false;
	}

	public boolean brisanje() {

		return false;
	}

	/**
	 * Reads the form into the fields but loads nothing.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		return false;
	}

	public void naEkran() {}

	/**
	 * Switches MAX_SLOBODAN_BROJ back on when it was turned off for a number search and the window
	 * closes before a calculation restores it.
	 */
	@Override
	public void onClose() {
		if(maxBroj)Opcija.postaviOpciju(Opcija.MAX_SLOBODAN_BROJ,true);
		super.onClose();
	}

	/**
	 * Rows follow the order in which unosIspravanDo checks the fields.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 94));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra grupe:", 94));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum Dok.:", 94));
		row.add(txtDatum);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skl. materijala:", 94));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok.:", 94));
		row.add(txtDok);
		content.add(row);
		
		aContainer.add(content);
	}

	/**
	 * This button's name selects the posting branch of printPressed.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(
				this,
				"Knjiženje",
				"",
				ImageCache.getIcon("osnova/return_arrow_16.png"))));
		row.add(SwingUtil.createJLabel("", 840));
		aContainer.add(row);
	}
 
	/**
	 * Checks the whole form, then offers the entry on sifras, the issue on prs, or a requisition
	 * report built from both halves of the posted document. super.printPressed runs for any
	 * accepted choice.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void printPressed(Component aControl) {
		if(!unosIspravanDo(null))return;
		String izbor = " ";
		IzborDialog id = new IzborDialog(
				application.getMainFrame(), 
				 "Štampa zaduženja", "Štampa razduženja",
				 "Štampa trebovanja",
				 "Štampa trebovanja sa specifikacijom po grupama");
			if (id.execute()) {
				izbor =  id.izabranaOpcija();
				if(izbor.equalsIgnoreCase("Štampa zaduženja")){
					// The entry report takes the warehouse code sifras, not the ID, together with
					// UL or trebovanjeTU and dok.
					application.showFrame(new IzvjestajKalkulacije(application, sifras, godina,Dodatak.globus()?"UL":trebovanjeTU, dok, 0));
			}
				if(izbor.equalsIgnoreCase("Štampa razduženja")){
					application.showFrame(new IzvjestajRacuni(application, " promet ", prs, godina, Dodatak.globus()?"IZ":trebovanjeTI, dok, 0, 0));
					
			} 
				if(izbor.equalsIgnoreCase("Štampa trebovanja")||izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")){
					String report = "IzvProizTrebovanje";
					Map aParametars = new HashMap();
					aParametars.put("naziv_preduzeca", Procedure.naziv_preduzeca);
					ArrayList params = new ArrayList();
					aParametars.put("sifra_skladista",sifras);
					aParametars.put("naziv_skladista",txtSifrasNatpis.getText().trim());
					aParametars.put("sifra_prs",prs);
					aParametars.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
					aParametars.put("broj",dok);
					aParametars.put("dok",dok);
					aParametars.put("datum",Util.formatDate(datum));
					
					
					
					// Parameters follow the UNION parts in order: the TU part on `sklaid`, then
					// the TI part on `prsid`, then, for the group variant, the TI part again
					// (UL and IZ under globus, as Knjiženje posts them).
					// INDIKATOR 0, 1 and 2 tell those parts apart in the report.
					params.add(sklaid);
					if(Opcije.viseGodina) params.add(godina);
					params.add(dok);
					params.add(Dodatak.globus()?"UL":trebovanjeTU);
					
					
					params.add(prsid);
					if(Opcije.viseGodina) params.add(godina);
					params.add(dok);
					params.add(Dodatak.globus()?"IZ":trebovanjeTI);
					if(izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")){
					params.add(prsid);
					if(Opcije.viseGodina) params.add(godina);
					params.add(dok);
					params.add(Dodatak.globus()?"IZ":trebovanjeTI);
					}
					// The group variant adds a third part per group code, with SUM of IZNMALD and
					// columns zeroed as x - x so the UNION column shapes match. ORDER BY 1,2,3
					// sorts by part, then line, then code.
					String sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID FROM promets AS PS  "+
							" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "+
							" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "+
							" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "+
							" WHERE  P.SKLAID=? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
							" AND P.VRPROM = ?  "+
							" UNION "+
							" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"+
							" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"+
							" FROM promets AS PS "+
							" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
							" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
							" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "+
							" WHERE  P.SKLAID=? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
							" AND  P.VRPROM = ?  "+
							(izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")?
							" UNION  SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK, SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID FROM promets AS PS  "+
							" LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "+
							" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "+
							" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID  "+
							" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "+
							" WHERE  P.SKLAID=? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" AND P.DOK= ? "+
							" AND P.VRPROM = ?  "+
							" GROUP BY G.SIFRA "+
							" ORDER BY 1,2,3 ":" ORDER BY 1,2 ");
					StampaDialog sd = new StampaDialog(
							application.getMainFrame(),
							report,
							izbor);

					// Cancelling the print dialog returns before both the report and the
					// base-class print.
					if (!sd.execute()) {
						return;
					}
					aParametars.put("izv_naslov", sd.naslovIzvjestaja());
					new PokreniReport(report, sql, params,
							aParametars, application, sd.naStampac,
							sd.stampacOpciono);
				}
				if(izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")){;
				}
				
				super.printPressed(aControl);
				return;
			}
	}
}
