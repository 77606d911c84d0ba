package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasaApotekaFisk extends PrometFrame {
	private int smjena_kasa=0;
	private String izlaz_kasa="";
	private int godina=0;
	private Date datum_kasa=null;
	private int sklaid=0;
	private int prometid=0;
	private int komtid=0;
	int sifralj=0, ljekarid=0, sifrapac=0, pacijentid=0;
	String ereceptKorisnikIme=null;	
	String ereceptKorisnikSifra=null;
	String ereceptSoapServisRecept=null;
	String ereceptApotekaUid=null;
	private int stari_sifralj=0;
	private int stari_sifrapac=0;
	private JTextField txtBrojDokumenta;
	private JTextField txtRbr;
	private JTextField txtBar;
	private int dok=0;
	private Date valuta = null;
	private int sifrak=0;
	private int kasa_sat=0;
	private int kasa_min=0;
	protected int brpdv_p=0;
	
	@Override
	public void printPressed(Component component, String commandButton, String reportName) {
		try{
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
		    
		}catch(Exception e){
		    e.printStackTrace();
		}
		//Ako imamo podatke za e-recept
		if(ereceptKorisnikIme!=null){
			//Preuzmi id prometa
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", 0);
			CursorTableModel rs = findCol("promet", "ID");
			prometid= (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			// Without a matching promet row there is no PROMETID to select recepts by, so nothing
			// is realized.
			if(prometid==0) return;
			//Preuzmi nerealizovane recepte za promet
			CursorTableModel cursorRecept = DataCollector.vratiKursorZa("SELECT USTANOVA_UID, RECEPT_UID, RECEPT_PIN, " +
				"IF(KOL>PROIZVOD_KOLICINA_PROPISAN,PROIZVOD_ID_PROPISAN,PROIZVOD_UID)PROIZVOD_UID, " +
				"IF(KOL>PROIZVOD_KOLICINA_PROPISAN,PROIZVOD_KOLICINA_PROPISAN,KOL)KOL, PARAM_O_07, ER.RBR " + 
				" FROM erecept ER LEFT OUTER JOIN promets PS ON PS.PROMETID=ER.PROMETID AND PS.RBR=ER.RBR " +  
				" WHERE ER.REALIZOVAN='N' AND ER.PROMETID= " + prometid, null);
			// A recept row is marked realized only when the service call returns at least one row.
			// Rows that fail stay REALIZOVAN='N', so the next print sends them again.
			for(int i=0; i<cursorRecept.getRowCount(); i++){
				//Realizuj recept
				if(Procedure.ereceptIzdajRecept(ereceptKorisnikIme, ereceptKorisnikSifra,cursorRecept.getStringAtCol(i, "USTANOVA_UID"), 
						cursorRecept.getStringAtCol(i, "RECEPT_UID"), cursorRecept.getStringAtCol(i, "RECEPT_PIN"), 
						cursorRecept.getStringAtCol(i, "PROIZVOD_UID"), cursorRecept.getStringAtCol(i, "KOL"), 
						ereceptApotekaUid, cursorRecept.getStringAtCol(i, "PARAM_O_07"),ereceptSoapServisRecept).getRowCount() > 0){
					// The row is addressed by PROMETID plus the recept's RBR, so each recept line
					// is written separately.
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", cursorRecept.getStringAtCol(i, "RBR"));
					dodajUpis("REALIZOVAN", "D");
					dodajUpis("SIFKOR_R", Procedure.sifra_korisnika);
					dodajUpis("DATUM_R", new Date());
					dodajUpis("KORISNIK_IME_R", ereceptKorisnikIme);
					dodajUpis("KORISNIK_SIFRA_R", ereceptKorisnikSifra);
					insertTab("erecept");
				}
			}
		}
	}	
	
	@Override
	public boolean citanje() {
		saEkrana();
		boolean val;
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", 0);
		CursorTableModel rs = readTab("promet");
		// A missing row counts as not printed. A printed document is refused before any field is
		// loaded.
		boolean stampano= (!rs.isEmpty()) ? rs.getBoolEunAtCol("STAMPANO").booleanValue() : false;
		if(stampano){
			SwingUtil.prikaziObavjestenje(this, "Dokument je već odštampan, ne možete ga  ponovo otvarati!!!");
			SwingUtil.setFocusTo(txtBrojDokumenta, true);
			val=false;
		}else{
			onShow();
			podesiSaldo();
			slogPronadjen= !rs.isEmpty();
			SystemOut.println("slogPronadjen*********** " + slogPronadjen);
			SystemOut.println("smjena_kasa ************ " + smjena_kasa);
			SystemOut.println("datum_kasa************** " + datum_kasa);
			// A new document is always accepted. An existing one only opens when DPOR is set and
			// its shift and date match this register's. datum_kasa must be non-null whenever a row
			// exists.
			if(!slogPronadjen || (rs.getDateAtCol("DPOR")!=null && smjena_kasa==rs.getIntAtCol("SMJENA") && datum_kasa.compareTo(rs.getDateAtCol("DPOR"))==0)){
				// For a new document the ids, time and VALUTA are reset to 0 or null.
				prometid=(slogPronadjen) ? rs.getIntAtCol("ID") : 0;
				kasa_sat=(slogPronadjen) ? rs.getIntAtCol("KASA_SAT") : 0;
				kasa_min=(slogPronadjen) ? rs.getIntAtCol("KASA_MIN") : 0;
				valuta=(slogPronadjen) ? rs.getDateAtCol("VALUTA") : null;
				komtid=(slogPronadjen) ? rs.getIntAtCol("KOMTID") : 0;
				ljekarid=(slogPronadjen) ? rs.getIntAtCol("LJEKARID") : 0;
				pacijentid=(slogPronadjen) ? rs.getIntAtCol("PACIJENTID") : 0;
				brpdv_p=(slogPronadjen) ? rs.getIntAtCol("BRPDV_P") : 0;
				dodajUslov("ID", komtid);
				rs= findCol("komt", "SIFRA");
				sifrak= (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
				dodajUslov("ID", ljekarid);
				CursorTableModel rsljekari= findCol("ljekari", "SIFRA");
				sifralj= (!rsljekari.isEmpty()) ? rsljekari.getIntAtCol("SIFRA") : 0;
				stari_sifralj=sifralj;
				dodajUslov("ID", pacijentid);
				CursorTableModel rspacijenti= findCol("pacijenti", "SIFRA");
				sifrapac= (!rspacijenti.isEmpty()) ? rspacijenti.getIntAtCol("SIFRA") : 0;
				stari_sifrapac=sifrapac;
				// A new document still returns false, though no message is shown.
				val=slogPronadjen;
			}else{
				val= false;
				SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vasoj smjeni, pa nije moguće ni menjati taj dokument kroz kasu !\n" +
						"Otvorite traženi dokument u prometu ili pravoj smjeni!");
				SwingUtil.setFocusTo(txtBrojDokumenta, true);
			}
		}
		return val;
	}
	
}
