/*
 * Helper methods for a document-entry form: they build a row of traveller fields and a five-button
 * payment radio group, move values between text fields and cursor rows, and run lookups and checks
 * against the predrac, komt, promet, skla and kontrola tables. Most queries go through UnosFrame,
 * where conditions are added with dodajUslov just before the readTab, findCol or deleteTab call,
 * and writes are queued with dodajUpis. The only instance state is the two panels;
 * vezanoZaRezervaciju also updates the shared Procedure.ctmPredracunOD cache, keyed by SKLAID.
 * Many methods take a found flag that chooses between the record's value and an empty or zero
 * default.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IBlokZaUnosPodataka;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

public class OpcijaTrigema {


/**
 * Set by layOutRadioButton; stays null until that method runs.
 */
private JPanel panelOpcije;
/**
 * Each layOut call appends to this same panel, so calling it twice adds the labels and fields
 * again.
 */
public JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));


/**
 * Needs at least four fields: indexes 0 and 1 follow the "Putnik:" label and 2 and 3 follow the
 * "Putnik 1:" label.
 */
public JPanel layOut(JTextField... polja){
row.add(SwingUtil.createJLabel("Putnik:", 75));
row.add(polja[0]);
row.add(polja[1]);
row.add(SwingUtil.createJLabel("Putnik 1:", 110));
row.add(polja[2]);
row.add(polja[3]);
row.setBackground(UnosFrame.pozadina);
return row;
}

/**
 * Needs at least five buttons; only the first five go into the group, in this order.
 */
public JPanel layOutRadioButton(JRadioButton... radio){
ArrayList<JRadioButton> nizopcija = new ArrayList<>();
nizopcija.add(radio[0]);
nizopcija.add(radio[1]);
nizopcija.add(radio[2]);
nizopcija.add(radio[3]);
nizopcija.add(radio[4]);

this.panelOpcije = SwingUtil.createRadioGroupPane(nizopcija, 0, 0, false);
return this.panelOpcije;
}


/**
 * With a found record, the buttons follow its OPIS text, compared case-insensitively. With no
 * record, the default depends only on whether option DODATAKPOPREDUZECU equals 1320: if it does,
 * radio[1] is selected, otherwise radio[0]. The panel is shown only for change kinds RZ or RO, so
 * "ro" also shows it.
 */
public JPanel vidljivosRadioButtona(boolean aSlogPronadjen, String aVrstaPromjene,CursorTableModel aModel, JPanel aPanel ,JRadioButton... radio){
String opis = (!aSlogPronadjen) ? "" : aModel.getStringAtCol("OPIS");
// With a found record, radio[0] is set selected whatever the OPIS is.
radio[0].setSelected(aSlogPronadjen ? true : Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)!=1320);
radio[1].setSelected(aSlogPronadjen ? (opis.equalsIgnoreCase("MALOPRODAJA GOTOVINA") || opis.equalsIgnoreCase("MALOPRODAJA")) : Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320);
radio[2].setSelected(aSlogPronadjen ? opis.equalsIgnoreCase("MALOPRODAJA VIRMAN") : false);
radio[3].setSelected((aSlogPronadjen ) ? opis.equalsIgnoreCase("MALOPRODAJA \u00c4\u015aEK") : false);
radio[4].setSelected((aSlogPronadjen ) ? opis.equalsIgnoreCase("MALOPRODAJA KARTICA") : false);
aPanel.setVisible((aVrstaPromjene.equalsIgnoreCase("RZ") || aVrstaPromjene.equalsIgnoreCase("RO")));
return aPanel;
}

public void postavljanjeListenera(JTextField polje,Application aplication){

polje.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(polje,aplication));
}


/**
 * Empty or non-numeric text gives 0, the default passed to strToIntDef.
 */
public int saEkranaInt(JTextField aPolje){
int vrijednost=0;
        vrijednost = NumberUtil.strToIntDef(aPolje.getText().trim(), 0);
  return vrijednost;
}

public String saEkranaString(JTextField aPolje){
String vrijednost = "";
vrijednost = aPolje.getText().trim();

return vrijednost; 
}

/**
 * The text is set before NazivPoKljucuListener.odreagujZa runs, so that call sees the new value;
 * with no record the field is cleared.
 */
public void naEkranInt(boolean aSlogPronadjen,JTextField aPolje,int aVrijednost){

aPolje.setText(aSlogPronadjen ? aVrijednost+"": "");
NazivPoKljucuListener.odreagujZa(aPolje); 

}

public void ispravnostVrstePromjene(IBlokZaUnosPodataka form){


SwingUtil.prikaziNeispravanUnos((Component) form, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,RZ,PI,PU,UL,FR,IP,PD,IN,OT,AV !");


}

/**
 * Finds the document number for a reservation (RZ) in one warehouse and stores it in
 * Procedure.ctmPredracunOD. The search starts one below the DOK cached for that warehouse, or at 0
 * if none is cached. If several cached rows match, the last one wins.
 */
public void vezanoZaRezervaciju(int aSkladisteId,int aGodina,JTextField aDokument){

Integer minDok=0;
ArrayList<Object> paramsDok;

if (!Procedure.ctmPredracunOD.isEmpty()) {
			for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount(); k++) {
				if (Procedure.ctmPredracunOD.getIntAtCol(k, "SKLAID") == aSkladisteId) {
					minDok = Procedure.ctmPredracunOD.getIntAtCol(k, "DOK")-1;
				}
			}
		}

paramsDok = new ArrayList<>();
paramsDok.add(aSkladisteId);
if (Opcije.viseGodina) {
			paramsDok.add(aGodina);
		}
paramsDok.add("RZ");
paramsDok.add(0);
boolean nemaDok=false;
			
                         	// Repeats until the predrac read finds no IT row with the chosen DOK;
                         	// the update step sets i to 1 only once nemaDok is true.
                         	for(int i=0;i<1;i=nemaDok ? 1:0){
                             
				// The values in paramsDok must follow the order of the placeholders: SKLAID,
				// GODINA only in multi-year mode, VRPROM, PRSID.
				minDok = PrviSlobodanBrojListener.pronadji(minDok, aDokument, "PREDRAC", "DOK",
						" where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "")
								+ " AND  VRPROM=?  AND  PRSID=? ",
						paramsDok,"BRPREDRAC");

				UnosFrame.dodajUslov("SKLAID", aSkladisteId);
				if (Opcije.viseGodina) {
					UnosFrame.dodajUslov("GODINA", aGodina);
				}
				UnosFrame.dodajUslov("VRPROM", "IT");
				UnosFrame.dodajUslov("DOK", minDok);
				UnosFrame.dodajUslov("PRSID", 0);
				CursorTableModel rs = UnosFrame.readTab("predrac");

				// If an IT row already uses this number, a new start is computed from the IT
				// numbers minus one, and the RZ parameters are restored for the next pass.
				nemaDok = rs.isEmpty();
				// Odredi novi DOK predracuna za izlaz
				if (!nemaDok) {
					paramsDok.clear();
					paramsDok.add(aSkladisteId);
					if (Opcije.viseGodina) {
						paramsDok.add(aGodina);
					}
					paramsDok.add("IT");
					paramsDok.add(0);
					minDok = PrviSlobodanBrojListener.pronadji(minDok, aDokument, "PREDRAC", "DOK",
							" where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "")
									+ " AND VRPROM=?  AND  PRSID=?  ",
							paramsDok,"BRPREDRAC")-1;

					paramsDok.clear();
					
					paramsDok.add(aSkladisteId);
					
					if (Opcije.viseGodina) {
						paramsDok.add(aGodina);
					}
					paramsDok.add("RZ");
					paramsDok.add(0);
				}
			

		// Every cached row for this warehouse gets the new number; a row is appended only if none
		// matched.
		boolean novi = true;
		if (!Procedure.ctmPredracunOD.isEmpty()) {
			for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount(); k++) {
				if (Procedure.ctmPredracunOD.getIntAtCol(k, "SKLAID") == aSkladisteId) {
					novi = false;
				    Procedure.ctmPredracunOD.setValueAt(minDok, k, "DOK");
				}
			}
		}
		if (novi) {
			Vector<Object> red = new Vector<Object>();
			red.add(aSkladisteId);
			red.add(minDok);
			Procedure.ctmPredracunOD.addRow(red);
		}
                   }

}

/**
 * The old due date is aDPO plus aBrojDana days. The 24L makes the product a long, so 30 days gives
 * 2,592,000,000 ms without int overflow. Returns whatever the confirmation dialog returns.
 */
public boolean promjenaValute(IBlokZaUnosPodataka form,Date aDPO,Date aValuta,int aBrojDana){
boolean potvrda=false;

potvrda = SwingUtil.izmjenaPotvrdjena((Component) form,
"Da li ste sigurni da \u0139\u013eelite " + Nazivi.promjenu(false) + " valute \""
						+  Util.formatDate(new Date(aDPO.getTime()+aBrojDana*24L*3600L*1000L))+" \"  na" + "\"" + Util.formatDate(aValuta) + " \" za " + Nazivi.cijeli(false) + " dokument  TTT?");
return potvrda;

}

/**
 * Acts only when no record was found. It fills the field with the customer's PUTNIK code; the
 * field stays unchanged if the customer is missing or the code is 0.
 */
public void putnikZaKomitenta(boolean aSlogPronadjena,int aSifraKomitenta,JTextField aPolje){
int sifraP=0;

if(!aSlogPronadjena){

UnosFrame.dodajUslov("SIFRA",aSifraKomitenta);
CursorTableModel komitent = UnosFrame.readTab("komt");

sifraP = (!komitent.isEmpty()) ? komitent.getIntAtCol("PUTNIK") : 0;
		
if(sifraP != 0){

aPolje.setText(sifraP+"");
aPolje.selectAll();


    }
  }
}

/**
 * The confirmation is asked only when aPDVdn is false and aOpcija is true. Declining moves focus
 * to the DN field and returns false without filling the traveller field. In every other case it
 * fills the traveller field and returns true.
 */
public boolean pokusajPutnikUID(IBlokZaUnosPodataka form,JTextField aPoljePutnika,JTextField aPoljeDN,boolean aPDVdn,boolean aOpcija,boolean aSlogPronadjen,int aSifraKomitenta){

boolean potvrda=false;


if(!aPDVdn && aOpcija){

potvrda = SwingUtil.izmjenaPotvrdjena((Component) form, "DA LI STE SIGURNI DA \u0139\u02ddELITE FAKTURISATI BEZ PDV-aTTTTT?");


			if (!potvrda) {
				SwingUtil.setFocusTo(aPoljeDN, true);
				return false;
			}
    }

this.putnikZaKomitenta(aSlogPronadjen,aSifraKomitenta,aPoljePutnika);

return true;
}

/**
 * Nothing is queued for change kind SA, compared case-insensitively.
 */
public void zaUpis(String aVrstaPromjene,String aKolona,Object aVrijednost){

			if (!aVrstaPromjene.equalsIgnoreCase("SA")) {
				UnosFrame.dodajUpis(aKolona, aVrijednost);
					}


}

public void zaUpisString(String aPolje,String aVrijednost){
				
UnosFrame.dodajUpis(aPolje, aVrijednost);

}

public String zaCitanjeStavkeString(boolean aStavkaPronadjena , CursorTableModel aModel){
String vrijednost = "";
            
vrijednost = (aStavkaPronadjena) ? aModel.getStringAtCol("SERIJA") : "" ;

return vrijednost;
}

public void naEkranString(boolean aStavkaPronadjena,JTextField aPolje,String aVrijednost){

aPolje.setText(aStavkaPronadjena ? aVrijednost : "");
}


/**
 * Deletes the kontrola rows for the given year and this computer's name where BRPREDRAC is not 0.
 */
public void oNClose(int aGodina){

		UnosFrame.dodajUslov("GODINA", aGodina);
		UnosFrame.dodajUslov("SIFKOR", Procedure.computername);
		UnosFrame.dodajUslov("BRPREDRAC <> ", 0);
		UnosFrame.deleteTab("kontrola");
}

public int citanjeInt (boolean aSlogPronadjen, CursorTableModel aModel,String aNazivKolone){
int vrijednost=0;

vrijednost = (aSlogPronadjen) ? aModel.getIntAtCol(aNazivKolone) : 0;
return vrijednost;
}

/**
 * Sums the incoming (UL) quantities for one item in one warehouse. The SQL placeholders expect
 * SKLAID, then GODINA only in multi-year mode, then NOMENID, and the parameter list is built in
 * that order. Quantity times KOEF counts as positive when STRANA is 'U' and negative otherwise.
 * The sum is grouped per DPO, RACUN and item. Except for PK, the outer query keeps the first
 * nonzero group. The result is rounded to 3 decimals, so 2.34567 becomes 2.346, or is 0.0 when no
 * row comes back.
 */
public double zaliheKomision (int aSkladisteId,int  aNomenId,int aGodina,String aVrstaPromjene,double aZalihe,JTextField aPoljeZaZalihe ){
		ArrayList<Object> paramsZaliheKomision;
		paramsZaliheKomision = new ArrayList<Object>();
		paramsZaliheKomision.add(aSkladisteId);
		if (Opcije.viseGodina) {
			paramsZaliheKomision.add(aGodina);
		}
		paramsZaliheKomision.add(aNomenId);
		
		String sql_zaliheK="SELECT (T.LAGER ) AS LAGER from("
				+ "SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER "
				+ " FROM promet AS P  "
				+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
				+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
				+ " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
				+ " AND (V.STRANA = 'U' OR V.STRANA = 'I') " + " AND  PS.NOMENID = ? AND P.VRPROM='UL'"
						+ "  GROUP BY P.DPO,P.RACUN,PS.NOMENID"
				+ ") AS T" + (!aVrstaPromjene.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1 " : "");

		CursorTableModel pom_zaliheKomision = DataCollector.vratiKursorZa(sql_zaliheK, paramsZaliheKomision);

		aZalihe = NumberUtil.round((!pom_zaliheKomision.isEmpty() ? pom_zaliheKomision.getDoubleAtCol("LAGER"): 0.0), 3);

return aZalihe;
}

/**
 * Same sum as zaliheKomision, but it also returns RACUN. Here GODINA's placeholder comes after
 * NOMENID, so the parameter order differs. Returns a two-element list: the rounded quantity, then
 * the document string.
 */
public ArrayList<Object> zaliheKomision1 (int aSkladisteId,int  aNomenId,int aGodina,String aVrstaPromjene,double aZalihe,JTextField aPoljeZaZalihe ){
		ArrayList<Object> paramsZaliheKomision;
		paramsZaliheKomision = new ArrayList<Object>();
		paramsZaliheKomision.add(aSkladisteId);
		paramsZaliheKomision.add(aNomenId);
		
		if (Opcije.viseGodina) {
			paramsZaliheKomision.add(aGodina);
		}
		
		
		String sql_zaliheK="SELECT (T.LAGER ) AS LAGER,T.RACUN  from("
				+ "SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN "
				+ " FROM promet AS P  "
				+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
				+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
				+ " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')"
			    + "AND  PS.NOMENID = ? AND P.VRPROM='UL'" + (Opcije.viseGodina ? " AND GODINA=? " : "")+ "  GROUP BY P.DPO,P.RACUN,PS.NOMENID"
				+ ") AS T" + (!aVrstaPromjene.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1 " : "");

		CursorTableModel pom_zaliheKomision = DataCollector.vratiKursorZa(sql_zaliheK, paramsZaliheKomision);

                aZalihe = NumberUtil.round((!pom_zaliheKomision.isEmpty() ? pom_zaliheKomision.getDoubleAtCol("LAGER"): 0.0), 3);
                String dokUlaza = pom_zaliheKomision.getStringAtCol("RACUN");
                ArrayList<Object> vraceniParametri = new ArrayList<>();
                vraceniParametri.add(aZalihe);
                vraceniParametri.add(dokUlaza);
return  vraceniParametri;
}

/**
 * Checks only when the item table is empty. If promet already has this year, change kind, DOK and
 * PRSID, it looks up that warehouse's SIFRA through skla.ID, shows the message, focuses the
 * change-kind field and returns false. Otherwise it returns null, never true.
 */
public Boolean provjeraZaUpis(IBlokZaUnosPodataka form,JTable aTblSpisak,int aGodina , String aVrstaPromjene,int aDokument,int aPrenosnoSkladiste,JTextField aPoljeZaVrstuPromjene){

if (aTblSpisak.getRowCount() == 0) {

			if (Opcije.viseGodina) {
				UnosFrame.dodajUslov("GODINA", aGodina);
			}
			UnosFrame.dodajUslov("VRPROM", aVrstaPromjene);
			UnosFrame.dodajUslov("DOK", aDokument);
			UnosFrame.dodajUslov("PRSID", aPrenosnoSkladiste);

			CursorTableModel rs = UnosFrame.findCol("promet", "SKLAID");

			if (!rs.isEmpty()) {
				UnosFrame.dodajUslov("ID", rs.getIntAtCol("SKLAID"));

				CursorTableModel rsSkla = UnosFrame.findCol("skla", "SIFRA");

				SwingUtil.prikaziNeispravanUnos((Component) form,"Ovaj broj dokumenta je ve\u00c4\u2021 iskori\u0139\u02c7ten na skladi\u0139\u02c7tu " + rsSkla.getIntAtCol("SIFRA"));

				SwingUtil.setFocusTo(aPoljeZaVrstuPromjene, true);

				return false;
			}

		} 


return null;
}

}// Kraj klase
