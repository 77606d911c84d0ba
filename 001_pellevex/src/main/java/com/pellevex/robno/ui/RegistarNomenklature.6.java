package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JTextField;

/**
 * Item register form. The resolved database IDs (porezid, grupaid, podgrupaid, sifraprid,
 * uvoznikid, sklaid) stay 0 when a code lookup finds no row.
 */
@SuppressWarnings({ "boxing", "synthetic-access", "serial" })
public class RegistarNomenklature extends PrometFrame {

	// WHERE fragment for nomen list queries. It is empty when Opcije.nomenpred is off. When it is
	// on, the company code must be the first query parameter.
	public static final String opcN = (Opcije.nomenpred ? " where N.SIFRAP=? " : "");
		
	private int 	sifra = 0;
	private int 	klasa = 0;
	private String 	naziv = "";
	private String 	jm = "";
	private String 	sifpor = "";  
	private String 	barkod = "";
	private int 	godina = 0;
	private int 	brend = 0; 
	private int 	opisn = 0;
	private int 	sifras = 0;
	private int 	sklaid = 0;
	private int 	porezid = 0;
	private int 	grupaid = 0;
	private int 	vel = 0;
	private String 	podkl = "";
	private int 	sifrapr = 0;
	private int 	drzava = 0;
	private int 	uvoznik = 0;
	private String 	katbroj = "";
	private String 	fabbroj = "";
	private String 	barkod1 = "";
	private int 	podgrupaid = 0; 
	private int 	uvoznikid = 0;
	private int 	sifraprid = 0;
	boolean 		opcija_trigma = false;
	boolean 		opcija_velicina = false;
	boolean 		opcija_medikofarm = false;
	boolean 		opcija_multilevel = false;
	boolean 		opcija_lala_i_laco = false;
	boolean 		kataloski_prikaz_duplikati = false;
	boolean 		kataloski_prikaz = false;
	private JTextField txtVelicina;
	private JTextField txtVelicinaNatpis;
	private JTextField txtNeto;
	private JTextField txtPreporucena;
	private int 	elijekid = 0;
	private JTextField txtElijek;
	private JTextField txtElijekNatpis;
	String 			ereceptKorisnikIme = null;
	
	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtJm;
	private JTextField txtKlasa;
	private JTextField txtKlasaNatpis;
	private JTextField txtSifpor;
	private JTextField txtSifporNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtBarkod;
	private JTextField txtProizvod;
	private JTextField txtRf;
	private JTextField txtRf2;
	private JTextField txtBod;
	private JTextField txtCENAM;
	private JTextField txtCENA;
	private JTextField txtPodkl;
	private JTextField txtPodklNatpis;
	private JTextField txtSifrapr;
	private JTextField txtSifraprNatpis;
	private JTextField txtDrzava;
	private JTextField txtDrzavaNatpis;
	private JTextField txtUvoznik;
	private JTextField txtUvoznikNatpis;
	private JTextField txtTipArtikla;
	private JTextField txtKompak;
	private JTextField txtKatbroj;
	private JTextField txtRabat;
	private JTextField txtFabbroj;	
	private JTextField txtOznaka;
	private JTextField txtZakljucan;
	private JTextField txtTaksa;
	private JTextField txtTaksa2;
	private JTextField txtUkalkMarza;
	private JTextField txtUkalkMarza1;
	private JTextField txtAkciza;	
	private JTextField txtPl;
	private JTextField txtOznakciza;
	private JTextField txtTaksativnaJm;
	private JTextField txtTaksativnaKol;	
	private JTextField txtTezina;
	private JTextField txtZapremina;
	private JTextField txtBrDana;
	private JTextField txtMerenje;
	private JTextField txtMinzal;
	private JTextField txtMaxzal;
	private JTextField txtLokacija;
	private JTextField txtTarifniBroj;
	private JTextField txtKatalogDN;
	private JTextField txtSifras;
	private JTextField txtNabcena;
	private JTextField txtProdcena;
	private JTextField txtPak;
	private JTextField txtPakJm;
	private JTextField txtBarkod1;
	CursorTableModel kursor_zaListu;
	private JTextField txtPakovanje;
	private JTextField txtMetroSifra;
	private JTextField txtBrojKomada;
	private JTextField txtKomPaleta;
	private JTextField txtAmbalaza;
	private JTextField txtAmbalazaNaziv;
	private JTextField txtSerija1;
	private JTextField txtSerija2;
	private JTextField txtTransportnoPakovanje;
	private int ambalaza;	
	

	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Nothing is validated when the code field is reached. With medikofarm the first button is
		// disabled here and enabled again on reaching txtNaziv.
		if(aControl == txtSifra){
			if(opcija_medikofarm){
				 pnlButtons.getComponent(0).setEnabled(false);
			}
			return true;
		}
		
		// The checks below read sifra, naziv, jm and the other fields, so the screen values are
		// loaded before any of them.
		saEkrana();
		if(sifra==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		
		// A non-empty DODATAKPOPREDUZECU option is a lower bound for the item code. Text that is
		// not a number becomes 0, which lets every positive code through.
		if(Dodatak.milojevic() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("") && sifra < NumberUtil.strToIntDef(Opcija.opis(Opcija.DODATAKPOPREDUZECU), 0)){
			SwingUtil.prikaziNeispravanUnos(this, "Šifra je u ne dozvoljenom opsegu za Hotel!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}		

		if(aControl == txtNaziv) {
			if(opcija_medikofarm){
				 pnlButtons.getComponent(0).setEnabled(true);
			}
			return true;
		}
		if(naziv.length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv artikla.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		
		if(aControl == txtJm) {
			boolean opcFiskKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
			// These characters are rejected only with FISKALNA_KASA on, and only on the step from
			// naziv to jm.
			if(opcFiskKasa && (naziv.contains("<")
					|| naziv.contains(">")
					|| naziv.contains(":")
					|| naziv.contains(";")
					|| naziv.contains("\"")
					|| naziv.contains("'")
					|| naziv.contains(",")
					|| naziv.contains("|"))){
				SwingUtil.prikaziNeispravanUnos(this, "Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
				SwingUtil.setFocusTo(txtNaziv, true);
				return false;
			}
			return true;
		}

		if(jm.length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite jedinicu "+Nazivi.mjere(false)+".");
			SwingUtil.setFocusTo(txtJm, true);
			return false;
		}

		if(aControl == txtBarkod) return true;

		// Bar-code uniqueness, type "B". Parameters follow the placeholders: code, type, then the
		// company code when nomenpred is on. A hit on the item being edited (same SIFRA) is
		// allowed.
		if(txtBarkod.getText().length()>0) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(barkod);
			params.add("B");
			if(Opcije.nomenpred)
				params.add(Procedure.sifra_preduzeca);

			CursorTableModel rs = DataCollector.vratiKursorZa("SELECT NOMENID FROM bar_kod WHERE KOD = ? AND VRSTA = ? "+(Opcije.nomenpred ? " AND NOMENID IN (SELECT ID FROM nomen WHERE SIFRAP = ?)" : ""), params);
			if(!rs.isEmpty()){
				dodajUslov("ID",rs.getIntAtCol("NOMENID"));
				rs = readTab("nomen");
				if(!rs.isEmpty() && rs.getIntAtCol("SIFRA")!=sifra){
					SwingUtil.prikaziNeispravanUnos(this, "Uneseni bar-kod je već iskorišten za artikl :"+ rs.getIntAtCol("SIFRA") + "!");
					SwingUtil.setFocusTo(txtBarkod, true);
					return false;
				}
			}
		}

		if(Dodatak.leon()) {
			if(aControl == txtBarkod1){
				// interni bar-kod s prefiksom 9990 i kontrolnom cifrom po EAN-13 pravilu
				String barkod_999 = "9990" + barkod.substring(4,Math.min(12, barkod.length()));
				int[] prvaPozicija = {12, 10, 8, 6, 4, 2};
				int[] drugaPozicija = {11, 9, 7, 5, 3, 1};

				int sumaPrva = 0;
				int sumaDruga = 0;

				for(int pozicija : prvaPozicija) {
					if(pozicija - 1 < barkod_999.length()) {
						sumaPrva += Character.getNumericValue(barkod_999.charAt(pozicija - 1));
					}
				}

				for(int pozicija : drugaPozicija) {
					if(pozicija - 1 < barkod_999.length()) {
						sumaDruga += Character.getNumericValue(barkod_999.charAt(pozicija - 1));
					}
				}

				int mod1 = (sumaPrva * 3 + sumaDruga) % 10;
				// The outer %10 turns a remainder of 0 into check digit 0 instead of 10.
				int kontrolnaCifra = (10 - mod1) % 10;

				barkod1 = barkod_999 + kontrolnaCifra; 
				SystemOut.println("sttttttrim " + kontrolnaCifra);
				txtBarkod1.setText(barkod1);

				return true;
			}
		}

		if(opcija_multilevel) if(aControl == txtBod) return true;

		if(Dodatak.piramida()) if(aControl == txtZakljucan) return true;
		if(aControl == txtProizvod) return true;

		if(opcija_lala_i_laco){
			if(aControl == txtAmbalaza) return true;
			if(ambalaza!=0){
				if(txtAmbalazaNaziv.getText().trim().length() == 0){
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru ambalaže!");
					SwingUtil.setFocusTo(txtAmbalaza, true);
					return false;
				}
			}
		}

		if(Dodatak.siki()) if(aControl == txtZakljucan) return true;
		if(Dodatak.siki()) if(aControl == txtPak) return true;
		if(Dodatak.siki()) if(aControl == txtPakJm) return true;
		if(Dodatak.siki()) if(aControl == txtKatalogDN) return true;

		if(aControl == txtSifpor) return true;
		if(sifpor.length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreza.");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}

		if(aControl == txtPakovanje) return true;
		if(Dodatak.msprom()) if(aControl == txtTransportnoPakovanje)return true;

		// The tax code is resolved when focus leaves txtSifpor for txtBrend. porezid is 0 if the
		// code is unknown, and a non-empty code without a caption is rejected.
		if(aControl == txtBrend){
			dodajUslov("SIFRA",sifpor);
			CursorTableModel rs = findCol("porez", "ID");
			porezid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			if(sifpor.length() != 0 &&  txtSifporNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru poreza!");
				SwingUtil.setFocusTo(txtSifpor, true);
				return false;
			}
			return true;
		}

		if(Dodatak.partner() && brend==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite brend artikla!");
			SwingUtil.setFocusTo(txtBrend, true);
			return false;
		}
		if(brend!= 0 && txtBrendNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
			SwingUtil.setFocusTo(txtBrend, true);
			return false;
		}

		if(aControl == txtKlasa)return true;
		if(Opcija.ukljuceno(Opcija.PUMPA_BOSS)|| Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)){
			if(klasa==0){
				SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas unesite šifru grupe!");
				SwingUtil.setFocusTo(txtKlasa, true);
				return false;
			}
		}

		if(Dodatak.partner() && klasa==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite grupu!");
			SwingUtil.setFocusTo(txtKlasa, true);
			return false;
		}

		// The group ID is resolved on the step to txtPodkl. It is filtered by company when
		// grupapred is on.
		if(aControl == txtPodkl){
			if(Opcije.grupapred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",klasa);
			CursorTableModel rs = findCol("grupa", "ID");
			grupaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			if(klasa!=0 && txtKlasaNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru grupe!");
				SwingUtil.setFocusTo(txtKlasa, true);
				return false;
			}
			return true;
		}

		if(Dodatak.partner() && podkl.trim().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite podgrupu!");
			SwingUtil.setFocusTo(txtPodkl, true);
			return false;
		}

		// The subgroup ID is resolved here. With trigma, the side list is then reloaded with the
		// items of that subgroup.
		if(aControl == txtOpisn){
			if(Opcije.podgrupapred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",podkl);
			CursorTableModel rs = findCol("podgrupa", "ID");
			podgrupaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			if(podkl.length()!=0 && txtPodklNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru podgrupe!");
				SwingUtil.setFocusTo(txtPodkl, true);
				return false;
			}
			if(opcija_trigma){
				String uslov = "";
				// The PODGRUPAID condition is either the whole WHERE clause or is appended to
				// opcN. The parameter order must stay: company code first, then podgrupaid.
				if(opcN.length()==0)
					uslov = " where N.PODGRUPAID=?";
				else
					uslov = opcN + " and N.PODGRUPAID=?";

				String SQL_LIST =
						"select "+(opcija_trigma ? " N.FAB_BROJ, " :"")+
						" N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM ,P.PROCENAT as 'Porez',G.SIFRA as 'Grupa'"+
						" from nomen as N "+
						" LEFT OUTER JOIN porez AS P ON  N.POREZID=P.ID "+
						" LEFT OUTER JOIN grupa AS G ON  N.GRUPAID=G.ID "+
						uslov+
						" order by 1";   

				ArrayList<Object> params = new ArrayList<Object>();
				if(Opcije.nomenpred)
					params.add(Procedure.sifra_preduzeca);
				params.add(podgrupaid);
				kursor_zaListu = DataCollector.vratiKursorZa(SQL_LIST,params);
				tblSpisak.setModel(kursor_zaListu);
				configureTable();
			}
			return true;
		}

		if(opisn!=0 && txtOpisnNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opis pod tom šifrom!");
			SwingUtil.setFocusTo(txtOpisn, true);
			return false;
		}

		if(Dodatak.leon()){
			if(aControl == txtVelicina) return true;
			if(vel!=0 && txtVelicinaNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru veličine!");
				SwingUtil.setFocusTo(txtVelicina, true);
				return false;
			}
		}

		if(aControl == txtSifrapr) {
			if(Dodatak.leon()) if(aControl == txtTipArtikla) return true;
			return true;
		}

		if(opcija_trigma || Dodatak.msprom()){
			if(aControl == txtDrzava) return true;
			if(drzava!=0 && txtDrzavaNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru države.");
				SwingUtil.setFocusTo(txtDrzava, true);
				return false;
			}
		}

		// The manufacturer code resolves to sifraprid from komt, filtered by company when komtpred
		// is on.
		if(aControl == txtUvoznik){
			if(Opcije.komtpred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifrapr);
			CursorTableModel rs = findCol("komt", "ID");
			sifraprid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			if(sifrapr!=0 && txtSifraprNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru proizvodjača!");
				SwingUtil.setFocusTo(txtSifrapr, true);
				return false;
			}
			return true;
		}
		if(aControl == txtUvoznik) return true;
		if(Dodatak.piramida()) if(aControl == txtKompak) return true;
		if(Dodatak.piramida()) if(aControl == txtBrojKomada) return true;
		if(Dodatak.piramida()) if(aControl == txtKomPaleta) return true;
		if(Dodatak.piramida()) if(aControl == txtMetroSifra) return true;
		if(Dodatak.piramida()) if(aControl == txtKatbroj) return true;

		if(opcija_lala_i_laco){
			if(aControl == txtSerija1) return true;
			if(aControl == txtSerija2) return true;
		}

		if(ereceptKorisnikIme!=null && Opcije.apoteka){
			if(aControl == txtElijek) return true;
			if(elijekid!=0 && txtElijekNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru eLijeka!");
				SwingUtil.setFocusTo(txtElijek, true);
				return false;
			}
		}

		if(opcija_velicina) {
			// With opcija_velicina, the importer is resolved on the step to txtVelicina. Without
			// it, the block at txtKompak below does the same lookup.
			if(aControl == txtVelicina){
				if(Opcije.komtpred)
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",uvoznik);
				CursorTableModel rs = findCol("komt", "ID");
				uvoznikid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
				if(uvoznik!=0 && txtUvoznikNatpis.getText().length()==0){
					SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru uvoznika!");
					SwingUtil.setFocusTo(txtUvoznik, true);
					return false;
				}
				return true;
			}
			if(vel!=0 && txtVelicinaNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru veličine/tipa!");
				SwingUtil.setFocusTo(txtVelicina, true);
				return false;
			}

		}

		if(!Dodatak.piramida() && aControl == txtKompak){
			if(!opcija_velicina){
				if(Opcije.komtpred)
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",uvoznik);
				CursorTableModel rs = findCol("komt", "ID");
				uvoznikid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
				if(uvoznik!=0 && txtUvoznikNatpis.getText().length()==0){
					SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru uvoznika!");
					SwingUtil.setFocusTo(txtUvoznik, true);
					return false;
				}
			}
			return true;
		}

		if(opcija_trigma) if(aControl == txtTarifniBroj) return true;
		if(!Dodatak.piramida()) if(aControl == txtKatbroj) return true;

		// Catalogue numbers are stored in bar_kod with type "K". Duplicates are checked only when
		// kataloski_prikaz is on and duplicates are not allowed.
		if(aControl == txtOznaka){
			if(katbroj.length()!=0){
				if (kataloski_prikaz) {
					if(!kataloski_prikaz_duplikati){
						dodajUslov("KOD",katbroj);
						dodajUslov("VRSTA","K");
						CursorTableModel rs = readTab("bar_kod");
						if(!rs.isEmpty()){
							dodajUslov("ID",rs.getIntAtCol("NOMENID"));
							rs = readTab("nomen");
							if(!rs.isEmpty() && rs.getIntAtCol("SIFRA")!=sifra){
								SwingUtil.prikaziNeispravanUnos(this, "Uneseni kataloški broj je vec iskorišten za artikal :"+ rs.getIntAtCol("SIFRA") + "!");
								SwingUtil.setFocusTo(txtKatbroj, true);
								return false;
							}
						}
					}
				}
			}
			return true;
		}

		if(aControl == txtRabat) return true;


		if(aControl == txtFabbroj)return true;

		// The fabrički broj check runs when focus moves to whichever component follows txtFabbroj
		// in the traversal order. With trigma or mibos the number is then mandatory and unique per
		// nomen, within the company when nomenpred is on.
		if(getFocusTraversalPolicy().getComponentAfter(this, txtFabbroj)==aControl){
			if(fabbroj.trim().length()!=0 && (opcija_trigma || Dodatak.mibos())){
				if(Opcije.nomenpred)
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("FAB_BROJ",fabbroj);
				CursorTableModel rs = readTab("nomen");
				if(!rs.isEmpty() && rs.getIntAtCol("SIFRA")!=sifra){
					SwingUtil.prikaziNeispravanUnos(this, "Uneseni fabrički broj je vec iskorišten za artikal :"+ rs.getIntAtCol("SIFRA") + "!");
					SwingUtil.setFocusTo(txtFabbroj, true);
					return false;
				}
			}else if(fabbroj.trim().length()==0 && (opcija_trigma || Dodatak.mibos())){
				SwingUtil.prikaziNeispravanUnos(this, "Unesi fabrički broj !");
				SwingUtil.setFocusTo(txtFabbroj, true);
				return false;
			}
		}

		if(aControl == txtTaksa) return true;
		if(aControl == txtTaksa2) return true;
		if(aControl == txtUkalkMarza) return true;
		if(aControl == txtUkalkMarza1) return true;	
		if(aControl == txtAkciza) return true;
		if(Dodatak.piramida()) if(aControl == txtPl) return true;
		if(aControl == txtOznakciza) return true;
		if(aControl == txtTezina) return true;
		if(Dodatak.piramida() || opcija_multilevel || opcija_trigma)  if(aControl == txtNeto) return true;
		if(aControl == txtZapremina) return true;
		if(Dodatak.piramida()) if(aControl == txtBrDana) return true;
		if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S")){
			if(aControl == txtCENA) return true;
			if(aControl == txtCENAM) return true;
		}
		if(aControl == txtMerenje) return true;
		if(aControl == txtTaksativnaJm) return true;
		if(aControl == txtTaksativnaKol) return true;

		// Reaching txtRf saves the item, refreshes the form and moves on to the price and
		// warehouse part.
		if(aControl == txtRf) {
			upis();
			onShow();
			SwingUtil.setFocusTo(txtNabcena, true);
			return true;
		}

		// Entering the warehouse code clears sklaid, so the price step cannot pass on an earlier
		// lookup.
		if(aControl == txtSifras) {
			sklaid = 0;
			return true;
		}
		if(aControl == txtNabcena){
			// On the first arrival txtSifras is not focusable yet. It is made focusable and focus
			// goes there. If it is focusable and the warehouse code is 0, the form is cleared,
			// txtSifras is locked again and focus returns to the item code.
			if (!txtSifras.isFocusable()) {
				txtSifras.setFocusable(true);
				SwingUtil.setFocusTo(txtSifras, true);
				return true;
			}
			else if (txtSifras.isFocusable() && sifras == 0){
				slogPronadjen = false;
				naEkran();
				spoljnaPronadjena=false;
				naEkranTab2();
				txtSifras.setFocusable(false);
				SwingUtil.setFocusTo(txtSifra, true);
				return true;
			}
		}


		// The warehouse code resolves to sklaid for the current company. 0 blocks moving on.
		if(aControl == txtNabcena){
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifras);
			CursorTableModel rs = findCol("skla", "ID");
			sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			if(sklaid == 0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			return true;
		}
		if(aControl == txtProdcena){
			if(sklaid == 0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		if(aControl == txtProdcena) return true;
		if(aControl == txtMinzal) return true;
		if(aControl == txtMinzal) return true;
		if(aControl == txtMaxzal) return true;
		if(opcija_multilevel) if(aControl == txtPreporucena) return true;
		// The location browse is bound to the current sklaid and godina. This is why the warehouse
		// must be resolved before this field is reached.
		if(aControl == txtLokacija){
			if(opcija_trigma)
				KeyListeners.poveziBrowseLokacijaPoReduPoliciSpratu(txtLokacija, application, sklaid, godina);
			else
				KeyListeners.poveziBrowseLokacija(txtLokacija, application, sklaid, godina);
			return true;
		}

		// Reaching txtRf2 saves the prices and returns to the warehouse code for the next
		// warehouse.
		if(aControl == txtRf2) {
			upisCen();
			SwingUtil.setFocusTo(txtSifras,true);
			onShow();

			return true;
		}
		SystemOut.println("-------txtSifras.isFocusable()----"+txtSifras.isFocusable());
		SystemOut.println("-------aControl----"+aControl);
		SystemOut.println("-------aControl----"+(aControl == pnlButtons.getComponent(0)));
		// While the price part is active, the first button saves the prices. It returns false so
		// focus stays on txtSifras.
		if (txtSifras.isFocusable() && aControl == pnlButtons.getComponent(0))
		{
			upisCen();
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		// Otherwise the first button saves the item and returns to the item code.
		if (aControl == pnlButtons.getComponent(0))
		{
			upis();

			SwingUtil.setFocusTo(txtSifra, true);
			return true;
		}
		return true;
	}

}
