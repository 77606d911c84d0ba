/*
 * Builds a report window that filters customers by place, street, a dotted list of street codes, a
 * house-number prefix, the Pepeo flag and a balance range, then runs a grouped SQL query through a
 * report. saEkrana copies the fields into instance state, and unosIspravanDo calls it before
 * checking codes and resolving ulicaid. printPressed first calls unosIspravanDo, then builds the
 * WHERE and HAVING text together with a positional parameter list in the same order.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajZaduzenja extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtMesto;
	private JTextField txtMestoNatpis;
	private JTextField txtUlica;
	private JTextField txtUlicaNatpis;
	private JTextField txtUlice;
        private JTextField txtBroj;
        private JTextField txtPepeo;
        private JTextField txtSumaOd;
        private JTextField txtSumaDo;
        

        

	/**
	 * Filter state filled by saEkrana: mesto and ulica hold the typed codes, with 0 meaning no
	 * code or an unparsable entry.
	 */
	private int mesto = 0;
	private int ulica = 0;
        /**
         * ulice and broj become null when their fields are empty, which printPressed reads as no
         * filter; pepeo keeps the trimmed text and filters only when it is D.
         */
        private String ulice="";
        private String broj="";
        private String pepeo="";

        /**
         * ulicaid is the ID of the ulica row matching the current mesto and ulica codes, set in
         * unosIspravanDo and 0 when no row matches; sumaOd and sumaDo are balance bounds where 0
         * means unbounded.
         */
        private int ulicaid = 0;
        private double sumaOd=0;
        private double sumaDo=0;

	public IzvjestajZaduzenja(Application aApp) {
		super(aApp);
		setTitle("Izvještaj po ulicama i korisnicima");
		pack();

	}

	/**
	 * Each input gets a ProveraUnosaListener bound to this frame; the code fields also get a
	 * NazivPoKljucuListener that fills the read-only caption beside them from the named table by
	 * SIFRA.
	 */
	protected void initComponents() {
		txtMesto = SwingUtil.createSelectAllTextField(60, true,
				SwingConstants.RIGHT);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new NumberDocument(6));

		txtMestoNatpis = SwingUtil.createReadOnlyTextField(249);

		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto,
				txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));

		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
		
		txtUlica = SwingUtil.createSelectAllTextField(60, true,
				SwingConstants.RIGHT);
		txtUlica.addFocusListener(new ProveraUnosaListener(this));
		txtUlica.setDocument(new NumberDocument(6));

		txtUlicaNatpis = SwingUtil.createReadOnlyTextField(249);

		// This street lookup ignores the place; unosIspravanDo later unbinds it and binds one that
		// also passes MESTO with the current mesto.
		txtUlica.addFocusListener(new NazivPoKljucuListener(txtUlica,
				txtUlicaNatpis, "ulica", "SIFRA", "NAZIV"));
		
		
		
		txtUlice = SwingUtil.createSelectAllTextField(310, true);
		txtUlice.addFocusListener(new ProveraUnosaListener(this));

		txtBroj = SwingUtil.createSelectAllTextField(100, true);
		txtBroj.addFocusListener(new ProveraUnosaListener(this));
                
		// The Pepeo field holds a single character, and only D in any case adds the K.OP=1 filter.
		txtPepeo = SwingUtil.createSelectAllTextField(30, true);
		txtPepeo.setDocument(new StringDocument(1));
		txtPepeo.addFocusListener(new ProveraUnosaListener(this));
                
		// Blank or zero in either amount field means that bound is not applied.
		txtSumaOd = SwingUtil.createSelectAllTextField(120, true,SwingConstants.RIGHT);
		txtSumaOd.addFocusListener(new ProveraUnosaListener(this));
		txtSumaOd.setDocument(new NumberDocument(9,3));
                txtSumaDo = SwingUtil.createSelectAllTextField(120, true,SwingConstants.RIGHT);
		txtSumaDo.addFocusListener(new ProveraUnosaListener(this));
		txtSumaDo.setDocument(new NumberDocument(9,3));
               

	}
	
	protected void layoutComponentsWest(Container aContainer) {}
	protected void layoutComponentsEast(Container aContainer) {}

	protected void layoutComponentsNorth(Container aContainer) {

		JPanel content1 = createBorderPane();
		// Six rows stacked in one column: place, street, street list, house number, Pepeo and the
		// amount range.
		JPanel content = createGridPane(6,1);

		JPanel row;
		row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto: ", 85));
		row.add(txtMesto);
		row.add(txtMestoNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ulica:", 85));
		row.add(txtUlica);
		row.add(txtUlicaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ulice:", 85));
		row.add(txtUlice);
                content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj:", 85));
		row.add(txtBroj);
                content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pepeo (D):", 85));
		row.add(txtPepeo);
                content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos Od:", 85));
		row.add(txtSumaOd);
                row.add(SwingUtil.createJLabel("Iznos Do:", 68));
		row.add(txtSumaDo);
                content.add(row);

		content1.add(content,BorderLayout.SOUTH);
		aContainer.add(content1);

	}

	protected void layoutComponentsSouth(Container aContainer) {
		// The first two buttons share a report and differ only by name, which printPressed uses to
		// pick the category filter; the third uses a separate report.
		JPanel content = createGridPane(1,3);
		content.add(createButton(new IzvStampaPodatakaAction(this,
			"Izvještaj po ulicama i korisnicima SVI","komunal/ZaduzenjePoKorisnicima")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
			"Izvještaj po ulicama i korisnicima AKTIVNI","komunal/ZaduzenjePoKorisnicima")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
			"AKTIVNI POTPIS","komunal/ZaduzenjePoKorisnicima1")));
		aContainer.add(content);
	}

	/**
	 * SQL placeholders are appended in WHERE then HAVING order, and params receives values in that
	 * same order, so moving a condition without its params.add breaks the binding.
	 */
	public void printPressed(Component aControl, String aName,String aReport) {
		if (!unosIspravanDo(aControl)) {return;}
		Map<String, Object> paramsMap= new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mesto", mesto!=0 ? "MJESTO: "+mesto+" - "+txtMestoNatpis.getText().trim():"SVA MJESTA");
		paramsMap.put("ulica", ulica!=0 ? "ULICA: "+ ulica +" - "+ txtUlicaNatpis.getText().trim():"SVE ULICE");
                // Caption for the amount range: sumaOd 100 and sumaDo 500 give IZNOS OD: 100.0 DO:
                // 500.0, only sumaDo 500 gives IZNOS DO: 500.0, and neither gives an empty string.
                paramsMap.put("iznos", sumaOd!=0 ? "IZNOS OD: "+ sumaOd + (sumaDo!=0 ? " DO: "+sumaDo :"") :(sumaDo!=0 ? "IZNOS DO: "+sumaDo :""));
		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				aReport,aName);	
		// Nothing is queried unless the print dialog is confirmed.
		if (sd.execute()) {

                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                paramsMap.put("izv_naslov", "Zaduženje po ulicama i korisnicima");

                ArrayList<Object> params = new ArrayList<Object>();
                String sql = "";
                String where = "";

                // Button names select the category filter: both AKTIVNI variants keep categories
                // 1, 2, 4, 5, 6, while SVI keeps categories up to 3 plus 4 to 6; any other name
                // leaves where empty, so the next condition starts with WHERE.
                if(aName.equalsIgnoreCase("Izvještaj po ulicama i korisnicima AKTIVNI") || aName.equalsIgnoreCase("AKTIVNI POTPIS"))
                    where = " WHERE KAT.SIFRA in (1,2,4,5,6) ";
                if(aName.equalsIgnoreCase("Izvještaj po ulicama i korisnicima SVI"))
                    where = " WHERE (KAT.SIFRA<=3 or KAT.SIFRA=4 or KAT.SIFRA=5 or KAT.SIFRA=6) ";
                String groupBy="";
                
                // For a house number like 12 - 3, INSTR finds the separator at position 3, so LEFT
                // gives the leading 12 with its space and SUBSTR from position 6 gives the numeric
                // suffix 3; the customer code splits each group further.
                groupBy =  " GROUP BY U.SIFRA,0+K.KUCNIBR,LEFT(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')),0+SUBSTR(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')+3),K.KUCNIBR,K.SIFRA ";
                // HAVING keeps rows with a positive RATA or an active category and adds one
                // placeholder per nonzero bound: >= for sumaOd, and <= for sumaDo whether or not
                // sumaOd is set.
                groupBy = groupBy+ " HAVING (RATA>0 OR AKTIVNA='D')" + (sumaOd!=0 ? " AND DUGUJE-POTRAZ >= ? ":"") + (sumaOd!=0 && sumaDo!=0 ? " AND DUGUJE-POTRAZ <= ? ":"") + (sumaOd==0 && sumaDo!=0 ? "  AND DUGUJE-POTRAZ <= ? ":"") ;

                if(ulice!=null){
                    // ulice holds street codes separated by '.', each becomes one IN parameter
                    where += (where.length()==0 ?" WHERE U.SIFRA IN(":" AND U.SIFRA IN(");
        		// For 12.15.20 the first two passes take 12 and 15 with ?, each; once pozicija1 is
        		// one past the last dot, the tail 20 is taken with substring(pozicija1) and ?,
        		// giving IN(?,?,?) with string parameters.
        		int pozicija1 = 0;
                        int pozicija2 = ulice.indexOf(".");

        		for (int i = 0; i < ulice.length(); i++) {
                            System.out.println("---pozicija1--" + pozicija1);
                            System.out.println("---pozicija2--" + pozicija2);

                            System.out.println("---ulice.substring(pozicija1, pozicija2)--" + ((pozicija1-1) == ulice.lastIndexOf(".") ? ulice.substring(pozicija1) : ulice.substring(pozicija1, pozicija2)));
                            params.add((pozicija1-1) == ulice.lastIndexOf(".") ? ulice.substring(pozicija1) : ulice.substring(pozicija1, pozicija2));
                            where += ((pozicija1-1) == ulice.lastIndexOf(".") ? "?" : "?,");

                            pozicija1 = pozicija2 + 1;
                            pozicija2 = pozicija1 == ulice.lastIndexOf(".") + 1 ? ulice.length() - 1 : ulice.indexOf(".", pozicija1 + 1);
                            System.out.println("---ulice.lastIndexOf(',')--" + ulice.lastIndexOf("."));
                            System.out.println("--ulice.indexOf(',', pozicija1+1---" + ulice.indexOf(".", pozicija1 + 1));
                            System.out.println("-----"+where);
                            // Ends the loop once pozicija1 passes the tail or when the list has no
                            // dot; a single code such as 12 yields substring(0) and IN(?) in one
                            // pass.
                            if(pozicija1>ulice.lastIndexOf(".")+1 || ulice.lastIndexOf(".") < 0)
                               i = ulice.length();
        		}

        		where += ")";
                } else if (ulicaid != 0) {
                    // Without a street list, the validated single street is filtered by its ID
                    // rather than its code.
                    params.add(ulicaid);
                    where += (where.length()==0 ? " WHERE U.ID=?" : " AND U.ID=?");
                }
                if(mesto!=0){
                    params.add(mesto);
                    where += (where.length()==0? " WHERE M.SIFRA=?" : " AND M.SIFRA=?");
                }

                // The house number is matched as a prefix, so 12 also matches 12 - 3 and 120.
                if(broj!=null) {
                    params.add(broj.trim() + "%");
                    where +=(where.length()==0?" WHERE K.KUCNIBR like (?)" : " AND K.KUCNIBR like (?)");
                }

                // This condition has no placeholder, so params is left unchanged.
                if(pepeo.equalsIgnoreCase("D"))
                    where += (where.length()==0? " WHERE K.OP =1 " : " AND K.OP=1 ");

                // Bound values go last because their placeholders sit in HAVING, after every WHERE
                // placeholder.
                if (sumaOd != 0) {
                    params.add(sumaOd);
                }
                if (sumaDo != 0) {
                    params.add(sumaDo);
                }
                // RATA is BROJSTANJ times CENA for categories with NACIN R, so 60 and 0.5 give 30,
                // and CENA alone otherwise; DUGUJE-POTRAZ in HAVING is the balance of the summed
                // postings.
                sql = "SELECT  K.MESTO,(TRIM(M.NAZIV))MESTO_NAZ,(U.SIFRA)ULICA,(TRIM(U.NAZIV))ULICA_NAZ, SUM(N.DUGUJE)DUGUJE,SUM(N.POTRAZ)POTRAZ, N.DATD,N.OPIS,N.RACUN,K.SIFRA AS KOMT,K.NAZIV AS KOMT_NAZIV,K.KUCNIBR,(K.BROJSTANJ)POVRSINA,  (if(KAT.NACIN='R', K.BROJSTANJ*C.CENA ,C.CENA))RATA,KAT.AKTIVNA   FROM komt AS K LEFT OUTER JOIN nal AS N ON K.ID=N.KOMTID  LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA LEFT OUTER JOIN cjenovni AS C ON KAT.SIFRA=C.KATEGORIJA LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID" + where +groupBy  ;
		// Passes the query, parameters, captions and the dialog's printer choice to PokreniReport.
		new PokreniReport(aReport,sql,params,paramsMap,
				application,sd.naStampac,sd.stampacOpciono);
                }

	}
	

	public void saEkrana() {
		// Empty or unparsable numbers fall back to 0, which the rest of the class treats as no
		// filter.
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		ulica = NumberUtil.strToIntDef(txtUlica.getText().trim(), 0);
                ulice = TextUtil.nullIfEmpty(txtUlice.getText().trim());
                broj = TextUtil.nullIfEmpty(txtBroj.getText().trim());
                pepeo = txtPepeo.getText().trim();
                sumaOd = NumberUtil.strToDoubleDef(txtSumaOd.getText().trim(), 0);
                sumaDo = NumberUtil.strToDoubleDef(txtSumaDo.getText().trim(), 0);


	}

	public boolean unosIspravanDo(Component aControl) {
            // Refreshes state first, so focus checks and printPressed both see the current field
            // values.
            saEkrana();


		// Leaving the place field itself is accepted at once; its code is checked when a later
		// control is validated.
		if (aControl==txtMesto) { return true;}
                // A nonzero place with an empty caption means the lookup found no such code.
                if (mesto!=0 && txtMestoNatpis.getText().length()==0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Unijeli ste neispravnu šifru mjesta!");
                    SwingUtil.setFocusTo(txtMesto,true);
                    return false;
		}

		// On leaving the street field, rebinds its browse and name lookup to the current mesto,
		// then triggers the lookup immediately.
		if (aControl==txtUlica) {
                   KeyListeners.poveziBrowseUlica(txtUlica,application,mesto);
                   NazivPoKljucuListener.razvezi(txtUlica);
                   NazivPoKljucuListener.povezi(txtUlica, txtUlicaNatpis, "ULICA", "SIFRA","NAZIV", "MESTO", mesto);
                   NazivPoKljucuListener.odreagujZa(txtUlica);
                   return true;
                }

                // Reads the ulica row matching the place and street codes to obtain ulicaid.
                dodajUslov("MESTO", mesto);
		dodajUslov("SIFRA", ulica);
		CursorTableModel rs = readTab("ulica");
		boolean result = !rs.isEmpty();
		ulicaid = result ? rs.getIntAtCol("ID") : 0;
		// A street code needs a place code and a resolved caption; otherwise focus returns to the
		// field at fault.
		if (ulica!=0) {
                    if (mesto==0) {
	                SwingUtil.prikaziNeispravanUnos(this,
	                       "Unesite mjesto!");
	                SwingUtil.setFocusTo(txtMesto,true);
	                return false;
		    }
                    if (txtUlicaNatpis.getText().length()==0) {
	                SwingUtil.prikaziNeispravanUnos(this,
	                       "Unijeli ste neispravnu šifru ulice!");
	                SwingUtil.setFocusTo(txtUlica,true);
	                return false;
	            }

		}

		if (aControl==txtUlice) { return true;}

		if (aControl==txtSumaOd) { return true;}
		if (aControl==txtSumaDo) { return true;}

		return true;
	}

}
